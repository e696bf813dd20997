package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void startShowsTheMainMenuWithMusic() {
		run = GameRun.start();
		assertEquals(3, run.panel());
		assertTrue(GameRun.playing("bg.mid"));
		// the cover's green shows, and the menu word's plate below it
		assertEquals(0xff2e7d32, run.shot().getPixel(20, 20));
		assertEquals(0xfffff176, run.shot().getPixel(100, 400));
	}
}
