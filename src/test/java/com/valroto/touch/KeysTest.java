/*
 * Drives the menus with phone keys alone. The arrows, and the digits and letters mapped onto them,
 * move GuideScreen's menuIndex, and centre opens the current word. Back and menu return to the
 * main menu without finishing the activity.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;

/** Phone keys drive the screens through TouchActivity's key table. */
public class KeysTest extends GameCase {

	@Test
	public void digitLetterDpadAndSoftKeysDriveTheMenusAndBackDoesNotClose() {
		run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Right takes the index from 0 to 1 and 6 takes it to 2, so 6 steps like the right arrow,
		// and F then left bring it back to 0.
		run.key(KeyEvent.KEYCODE_6);
		assertEquals(2, GameRun.get(GuideScreen.class, run.screen(), "menuIndex"));
		run.key(KeyEvent.KEYCODE_F);
		run.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, GameRun.get(GuideScreen.class, run.screen(), "menuIndex"));
		run.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertNotNull(run.dialog());
		// After the prompt is cancelled and finishPay is called, key 5 opens the gate map.
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		BillingCost.getInstance().finishPay();
		run.key(KeyEvent.KEYCODE_5);
		assertEquals(16, run.panel());
		run.key(KeyEvent.KEYCODE_BACK);
		assertEquals(3, run.panel());
		// Back returns to panel 3, but the activity keeps running.
		assertFalse(run.activity.isFinishing());
		run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		run.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(7, run.panel());
		run.key(KeyEvent.KEYCODE_MENU);
		assertEquals(3, run.panel());
	}
}
