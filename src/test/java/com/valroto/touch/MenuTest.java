/*
 * Walks GuideScreen's main menu by taps and keys. At y 400, taps at x 70 and x 255 step menuIndex
 * left and right over five words that wrap around, and a tap at x 160 opens the current word. Each
 * test checks what one word shows: options toggle the sound, help shows its screen, about opens a
 * dialog with the configured text, and exit asks before the activity finishes.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valroto.common.Config;

import org.junit.Test;

/** The main menu, options, help, about and exit, from the start. */
public class MenuTest extends GameCase {

	private int menuIndex() {
		// menuIndex is not reached directly, so GameRun.get reads it by its field name.
		return (Integer) GameRun.get(GuideScreen.class, run.screen(), "menuIndex");
	}

	/** Steps the menu to a word by the right arrow, then taps the word. */
	private void open(int word) {
		// Starting from 0, word n takes n taps of the right arrow.
		while (menuIndex() != word) {
			run.tap(255, 400);
		}
		run.tap(160, 400);
	}

	@Test
	public void arrowsStepThroughTheWordsAndOkOpensOne() {
		run.tap(255, 400);
		assertEquals(1, menuIndex());
		run.key(KeyEvent.KEYCODE_DPAD_LEFT);
		run.key(KeyEvent.KEYCODE_DPAD_LEFT);
		// Left twice from 1 wraps: 1, then 0, then 4.
		assertEquals(4, menuIndex());
		// Three left taps from 4 give 3, 2 and then 1, which is options, opened here as panel 7.
		run.tap(70, 400);
		run.tap(70, 400);
		run.tap(70, 400);
		assertEquals(1, menuIndex());
		run.tap(160, 400);
		assertEquals(7, run.panel());
	}

	@Test
	public void optionsToggleTheSound() {
		open(1);
		run.tap(160, 240);
		assertTrue(Config.getPlayer().isPaused());
		assertFalse(GameRun.playing("bg.mid"));
		// The grey pixel at (100, 230) is how the drawn options screen shows the sound as off.
		assertEquals(0xff757575, run.shot().getPixel(100, 230));
		run.tap(160, 240);
		assertFalse(Config.getPlayer().isPaused());
		assertTrue(GameRun.playing("bg.mid"));
		// The menu key leaves options for panel 3.
		run.key(KeyEvent.KEYCODE_MENU);
		assertEquals(3, run.panel());
	}

	@Test
	public void helpShowsItsScreenAndReturns() {
		open(2);
		assertEquals(4, run.panel());
		assertEquals(0xfffff3c4, run.shot().getPixel(40, 150));
		run.tap(280, 460);
		assertEquals(3, run.panel());
	}

	@Test
	public void aboutShowsTheAboutText() {
		open(3);
		assertEquals("关于", shadowOf(run.dialog()).getTitle());
		assertEquals(Config.getConfig().getAboutInfo(), shadowOf(run.dialog()).getMessage());
	}

	@Test
	public void exitAsksAndConfirmingEndsTheProgram() {
		open(4);
		assertEquals("退出游戏?", shadowOf(run.dialog()).getMessage());
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(run.activity.isFinishing());
	}
}
