/*
 * Pauses the activity through Robolectric's controller and checks that the canvas enters its
 * system pause, the music stops and a black notice is drawn. It then resumes the activity and taps
 * once to return to the main menu with the music playing again.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Leaving the app pauses the game behind a notice; a tap resumes it. */
public class PauseNoticeTest extends GameCase {

	@Test
	public void leavingPausesAndATapResumes() {
		run.controller.pause();
		// Two frames let the game loop draw the notice before the pixel is checked.
		run.frames(2);
		assertTrue(TouchActivity.getMainCanvas().isSystemPause());
		assertFalse(GameRun.playing("bg.mid"));
		assertEquals(0xff000000, run.shot().getPixel(20, 20));
		run.controller.resume();
		run.tap(160, 240);
		assertFalse(TouchActivity.getMainCanvas().isSystemPause());
		assertTrue(GameRun.playing("bg.mid"));
		assertEquals(3, run.panel());
	}
}
