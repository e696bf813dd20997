package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaving the app pauses the game behind a notice; a tap resumes it. */
@RunWith(RobolectricTestRunner.class)
public class PauseNoticeTest {

	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void leavingPausesAndATapResumes() {
		run = GameRun.start();
		run.controller.pause();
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
