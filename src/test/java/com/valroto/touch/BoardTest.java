package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of play on boards built here: runs, falls and refills, combos, swapping back,
 * reshuffling, the colours of a gate, and what the end of a gate saves.
 */
public class BoardTest extends GameCase {

	private static final byte E_null = 0, E_huhuan = 1, E_down = 3, E_clear = 4, E_hasxiao = 5;

	private GameContral g;
	private Circle[][] b;

	@Before
	public void start() {
		g = new GameContral(run.screen());
		g.init(10);
		g.init(60);
		b = (Circle[][]) GameRun.get(GameContral.class, g, "circles");
		// a board with no run and no move: neighbours differ by 1 down and by 2 across
		for (int i = 0; i < GameContral.VCount; i++) {
			for (int j = 0; j < GameContral.HCount; j++) {
				put(i, j, (i + 2 * j) % 5);
			}
		}
		GameRun.set(GameContral.class, g, "lianjiCount", 1);
	}

	private void put(int i, int j, int color) {
		b[i][j] = PtCircle.getPtCircle(0, (byte) color);
	}

	private Object field(String name) {
		return GameRun.get(GameContral.class, g, name);
	}

	private byte step() {
		return (Byte) field("exchangeStep");
	}

	private void swap(int i1, int j1, int i2, int j2) {
		g.pointerEvent(14 + 32 * j1, GameArg.StatY + 32 * i1);
		g.pointerEvent(14 + 32 * j2, GameArg.StatY + 32 * i2);
	}

	/** Runs frames while the board is at the given step. */
	private void framesWhile(byte step) {
		for (int n = 0; n < 50 && step() == step; n++) {
			g.updata();
		}
	}

	/** Colour 5 at (5,2), (5,3) and (4,4): swapping (4,4) down makes a run in row 5. */
	private void runOfFive() {
		put(5, 2, 5);
		put(5, 3, 5);
		put(4, 4, 5);
	}

	@Test
	public void aRunClearsAndTheColumnsFallAndRefill() {
		runOfFive();
		Circle above = b[4][2];
		swap(4, 4, 5, 4);
		assertEquals(E_huhuan, step());
		framesWhile(E_huhuan);
		assertEquals(E_clear, step());
		assertEquals(3, ((int[]) field("clearFruits"))[5]);
		assertEquals(6, field("currScore"));
		framesWhile(E_clear);
		assertEquals(E_down, step());
		assertSame(above, b[5][2]);
		assertEquals(-32, above.getMovey());
		for (int j = 2; j <= 4; j++) {
			assertTrue(b[0][j].color < Const.GateFruitCount[0]);
			assertEquals(-32, b[0][j].getMovey());
		}
	}

	@Test
	public void aChainedClearIsACombo() {
		runOfFive();
		// (4,2) falls into (5,2) above two more of its colour
		put(6, 2, 3);
		put(7, 2, 3);
		swap(4, 4, 5, 4);
		framesWhile(E_huhuan);
		framesWhile(E_clear);
		framesWhile(E_down);
		assertEquals(E_clear, step());
		assertEquals(2, field("lianjiCount"));
		assertEquals(Const.MaxTime + 2, field("remainTime"));
		assertTrue((Integer) field("currScore") >= 12);
	}

	@Test
	public void eachRunFoundAfterAFallCountsOnce() {
		for (int k = 0; k < 3; k++) {
			put(k, 0, 5);
			put(9, 2 + k, 5);
		}
		GameRun.set(GameContral.class, g, "exchangeStep", E_down);
		g.updata();
		assertEquals(E_clear, step());
		assertEquals(6, ((int[]) field("clearFruits"))[5]);
		assertEquals(12, field("currScore"));
	}

	@Test
	public void aSwapThatMakesNoRunSwapsBack() {
		Circle left = b[0][0], right = b[0][1];
		swap(0, 0, 0, 1);
		assertSame(left, b[0][1]);
		framesWhile(E_huhuan);
		assertEquals(E_null, step());
		assertSame(left, b[0][0]);
		assertSame(right, b[0][1]);
		assertEquals(0, field("currScore"));
		assertEquals(-1, field("selectedI"));
	}

	@Test
	public void aSwapWithAFarPieceOnlyDropsTheSelection() {
		Circle first = b[0][0];
		swap(0, 0, 2, 2);
		assertEquals(E_null, step());
		assertSame(first, b[0][0]);
		assertEquals(-1, field("selectedI"));
	}

	@Test
	public void aBoardWithNoMoveIsReshuffled() {
		Circle first = b[0][0];
		GameRun.set(GameContral.class, g, "exchangeStep", E_hasxiao);
		g.updata();
		assertEquals(E_null, step());
		assertNotSame(first, b[0][0]);
	}

	@Test
	public void theTenthGateUsesItsTenColoursOnly() {
		g.setCurrGate(9);
		for (int k = 0; k < 5; k++) {
			g.init(10);
			g.init(20);
			b = (Circle[][]) GameRun.get(GameContral.class, g, "circles");
			for (Circle[] row : b) {
				for (Circle c : row) {
					assertTrue(c.color < 10);
				}
			}
		}
	}

	@Test
	public void clearingAColourOrALineTakesThemOff() {
		GameRms rms = run.screen().gRms;
		g.doEventDaoju(3);
		assertEquals(E_clear, step());
		int count = 0;
		for (Circle[] row : b) {
			for (Circle c : row) {
				count += c.getState() == Circle.SClear ? 1 : 0;
			}
		}
		// the focus starts at (5,4), colour (5+8)%5 = 3: 18 pieces, each a point twice over
		assertEquals(18, count);
		assertEquals(36, field("currScore"));
		framesWhile(E_clear);
		for (Circle[] row : b) {
			for (Circle c : row) {
				assertTrue(c.getState() != Circle.SClear);
			}
		}
		assertEquals(0, rms.getDaoju()[3]);
		g.doEventDaoju(3);
		assertEquals(36, field("currScore"));
	}

	@Test
	public void theEndOfAGateAddsTheScoreKeepsTheBestAndUnlocksTheNext() {
		GameRms rms = run.screen().gRms;
		rms.saveScore(0, 30, false);
		assertEquals(130, rms.getAllScore());
		assertEquals(-1, rms.getScore()[1]);
		rms.saveScore(0, 20, true);
		assertEquals(150, rms.getAllScore());
		assertEquals(30, rms.getScore()[0]);
		assertEquals(0, rms.getScore()[1]);
		rms.saveScore(10, 5, true);
		assertEquals(-1, rms.getScore()[11]);
		assertNull(run.dialog());
	}
}
