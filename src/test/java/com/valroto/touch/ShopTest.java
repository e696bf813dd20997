/*
 * Opens gate 0's shop from the map before each test and checks purchases against GameRms. A buy
 * spends score and adds an item that survives a restart. Too little score or a full item brings an
 * alert and changes nothing. The right soft key leads to the menu, and the left one starts loading
 * the play.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

/** The shop of the first gate: buying, its limits, and leaving it. */
public class ShopTest extends GameCase {

	private GameRms rms;

	@Before
	public void start() {
		toGateMap();
		GateMapTest.tapGate(run, 0);
		assertEquals(41, run.panel());
		rms = run.screen().gRms;
	}

	@Test
	public void tappingAnItemBuysIt() {
		run.tap(53, 170);
		// The item at (53, 170) costs 50, so the starting 100 drops to 50 and its count goes to 2.
		assertEquals(50, rms.getAllScore());
		assertEquals(2, rms.getDaoju()[0]);
		assertEquals(2, (run = run.restart()).screen().gRms.getDaoju()[0]);
	}

	@Test
	public void tooLittleScoreOrAFullItemAlerts() {
		run.tap(159, 170);
		assertEquals("积分不足，购买失败！", shadowOf(run.dialog()).getMessage());
		run.dialog().dismiss();
		// Setting the count to 10 directly reaches the limit of 10, so the next buy of that item
		// is refused.
		rms.getDaoju()[0] = 10;
		run.tap(53, 170);
		assertEquals("单个道具最多带10个！", shadowOf(run.dialog()).getMessage());
		// Neither refusal spends score or adds an item.
		assertEquals(100, rms.getAllScore());
		assertEquals(1, rms.getDaoju()[1]);
	}

	@Test
	public void rightSoftKeyReturnsToTheMenuAndLeftLoadsThePlay() {
		run.tap(280, 460);
		assertEquals(3, run.panel());
		run.tap(160, 400);
		GateMapTest.tapGate(run, 0);
		run.tap(40, 460);
		// The left soft key shows loading as panel 13 before play reaches panel 14.
		assertEquals(13, run.panel());
		run.until(() -> run.panel() == 14);
	}
}
