/*
 * Plays gate 0 from the map. The @Before step taps gate 0 and the shop's left soft key, then waits
 * for panel 14 and for exchangeStep to return to 0, so each test starts on a settled board.
 * GameContral's fields (circles, currScore, remainTime, the focus and tipPoint) are read by name
 * through field. The tests act with taps on board cells, on the item bar at y 440 and on the soft
 * keys, or with keys. The last test plays two rounds to the result panel 21 and restarts to check
 * the stored totals.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/** Loading, play, items, pause and the result of the first gate, from the start. */
public class PlayTest extends GameCase {

	@Before
	public void start() {
		toGateMap();
		GateMapTest.tapGate(run, 0);
		run.tap(40, 460);
		run.until(() -> run.panel() == 14);
		// Waiting for exchangeStep 0 as well as panel 14 keeps tests from acting while the board
		// is still being filled.
		run.until(() -> (Byte) field("exchangeStep") == 0);
	}

	private Object field(String name) {
		return GameRun.get(GameContral.class, run.game(), name);
	}

	private int score() {
		return (Integer) field("currScore");
	}

	private int time() {
		return (Integer) field("remainTime");
	}

	private Circle[][] board() {
		return (Circle[][]) field("circles");
	}

	private void tapCell(int i, int j) {
		// Cells are 32 pixels wide, starting at x 14 and at y StatY, and the +16 hits the middle,
		// so cell (2, 3) is tapped at (126, StatY + 80).
		run.tap(14 + 32 * j + 16, GameArg.StatY + 32 * i + 16);
	}

	@Test
	public void loadingFillsTheBoardWithNoRunOfThree() {
		Circle[][] b = board();
		for (int i = 0; i < GameContral.VCount; i++) {
			for (int j = 0; j < GameContral.HCount; j++) {
				// Each cell is compared with the two cells to its left and the two above it, and
				// the first two columns and rows skip those checks.
				assertTrue(b[i][j].color < Const.GateFruitCount[0]);
				assertFalse(j >= 2 && b[i][j].color == b[i][j - 1].color && b[i][j].color == b[i][j - 2].color);
				assertFalse(i >= 2 && b[i][j].color == b[i - 1][j].color && b[i][j].color == b[i - 2][j].color);
			}
		}
	}

	@Test
	public void aSwapThatMakesARunClearsItAndTheClockCountsDown() {
		int[] tip = (int[]) field("tipPoint");
		tapCell(tip[0], tip[1]);
		// tipPoint holds a row, a column and a direction: 1 pairs the cell with its right
		// neighbour, and any other value pairs it with the cell above.
		if (tip[2] == 1) {
			tapCell(tip[0], tip[1] + 1);
		} else {
			tapCell(tip[0] - 1, tip[1]);
		}
		run.until(() -> score() > 0);
		int[] cleared = (int[]) field("clearFruits");
		int sum = 0;
		for (int c : cleared) {
			sum += c;
		}
		// A run clears at least three fruits, whatever their colours.
		assertTrue(sum >= 3);
		run.until(() -> (Byte) field("exchangeStep") == 0);
		int t = time();
		// Three clock steps of 1001 ms each, every one past a full second, must lower remainTime.
		run.clock(3, 1001);
		assertTrue(time() < t);
	}

	@Test
	public void keysMoveTheFocusAndSelect() {
		run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// One right moves both fouceJ and selectedJ, and down moves only fouceI.
		assertEquals(5, field("fouceJ"));
		assertEquals(5, field("selectedJ"));
		run.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(6, field("fouceI"));
	}

	@Test
	public void eachItemOnTheBarWorksAndTakesOne() {
		GameRms rms = run.screen().gRms;
		// The bar's five items sit 40 pixels apart at y 440, from x 130 to x 290, and are tapped
		// here in order.
		run.tap(130, 440);
		assertTrue((Boolean) field("duse_Tip"));
		run.clock(25, 1001);
		int t = time();
		run.tap(170, 440);
		// The time item adds 20 seconds, checked with a delta of 1.
		assertEquals(t + 20, time(), 1);
		Circle first = board()[0][0];
		run.tap(210, 440);
		assertNotSame(first, board()[0][0]);
		int s = score();
		run.tap(250, 440);
		assertTrue(score() > s);
		run.until(() -> (Byte) field("exchangeStep") == 0);
		s = score();
		run.tap(290, 440);
		assertTrue(score() >= s + 20);
		// Using each item once leaves all five counts at 0, both in GameRms and again after
		// restart reloads the store.
		assertEquals("[0, 0, 0, 0, 0]", java.util.Arrays.toString(rms.getDaoju()));
		assertEquals("[0, 0, 0, 0, 0]", java.util.Arrays.toString((run = run.restart()).screen().gRms.getDaoju()));
	}

	@Test
	public void pauseResumesOrLeadsToOptionsHelpAndTheMenu() {
		run.tap(40, 460);
		assertTrue(run.screen().isPause());
		run.tap(160, 150);
		assertFalse(run.screen().isPause());
		run.tap(40, 460);
		run.tap(160, 200);
		assertEquals(7, run.panel());
		// Back on panel 14 the pause menu is still showing, so the help row can be tapped with no
		// new pause.
		run.tap(40, 460);
		assertEquals(14, run.panel());
		run.tap(160, 250);
		assertEquals(4, run.panel());
		run.tap(280, 460);
		assertEquals(14, run.panel());
		// The row at y 300 asks first, and only OK leads to the menu, leaving the game unpaused.
		run.tap(160, 300);
		assertEquals(14, run.panel());
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, run.panel());
		assertFalse(run.screen().isPause());
	}

	/** Lets the game's clock run a second a frame until the result shows. */
	private void timeUp() {
		// The loop is capped at 120 steps, so a result that never comes fails at the assert rather
		// than looping on.
		for (int i = 0; i < 120 && run.panel() != 21; i++) {
			run.clock(1, 1001);
		}
		run.frames(2);
		assertEquals(21, run.panel());
	}

	@Test
	public void timeUpShowsTheResultAndTheProgressOutlivesARestart() {
		int[] cleared = (int[]) field("clearFruits");
		// Each goal is a fruit and a count, and writing those counts into clearFruits meets gate
		// 0's conditions, so the first round ends with result 1.
		for (int[] goal : Const.GateCondition[0]) {
			cleared[goal[0]] = goal[1];
		}
		timeUp();
		assertEquals(1, (byte) (Byte) GameRun.get(GuideScreen.class, run.screen(), "result"));
		assertEquals(0xff43a047, run.shot().getPixel(100, 180));
		// The 100 is the all-score the store starts with, as ShopTest's unchanged 100 shows, and
		// this round's score is added to it.
		int total = 100 + score();
		run.tap(40, 460);
		assertEquals(16, run.panel());
		// the second round misses the goals
		GateMapTest.tapGate(run, 0);
		run.tap(40, 460);
		run.until(() -> run.panel() == 14);
		timeUp();
		assertEquals(0, (byte) (Byte) GameRun.get(GuideScreen.class, run.screen(), "result"));
		total += score();
		run.tap(280, 460);
		assertEquals(3, run.panel());
		GameRms rms = (run = run.restart()).screen().gRms;
		// After restart the all-score holds both rounds, and the first round's pass leaves gate 1
		// at 0 while gate 2 stays at -1.
		assertEquals(total, rms.getAllScore());
		assertEquals(0, rms.getScore()[1]);
		assertEquals(-1, rms.getScore()[2]);
	}
}
