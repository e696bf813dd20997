package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameCase {

	@Test
	public void startShowsTheMainMenuWithMusic() {
		assertEquals(3, run.panel());
		assertTrue(GameRun.playing("bg.mid"));
		// the cover's green shows, and the menu word's plate below it
		assertEquals(0xff2e7d32, run.shot().getPixel(20, 20));
		// Row 400 is where MenuTest's menu taps land.
		assertEquals(0xfffff176, run.shot().getPixel(100, 400));
	}
}
