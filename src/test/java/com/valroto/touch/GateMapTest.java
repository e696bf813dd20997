/*
 * Checks the gate map that GameCase's toGateMap reaches. A tap on a locked gate's marker brings an
 * alert and the panel stays at 16. Gate 0 opens its shop (panel 41). Gate 2 first asks for its own
 * payment and opens the shop only once BillingCost records that payment under "2". Each test
 * starts on the map through the @Before step and taps markers with tapGate.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;

import billing.PaymentService;

/** The gate map: locked gates, the shop of an open gate, the payment of even gates, back. */
public class GateMapTest extends GameCase {

	@Before
	public void start() {
		toGateMap();
		// This pins panel 16 as the map that every test below starts from.
		assertEquals(16, run.panel());
	}

	/** Taps gate i's marker. */
	static void tapGate(GameRun run, int i) {
		// GatePos holds each marker's x and y, and the y is shifted by 240 - 30 = 210, so a marker
		// at (a, b) is tapped at (a, b + 210).
		run.tap(Const.GatePos[i][0], 240 + Const.GatePos[i][1] - 30);
	}

	@Test
	public void aLockedGateAlerts() {
		tapGate(run, 1);
		assertEquals("本关卡尚未开通！", shadowOf(run.dialog()).getMessage());
		assertEquals(16, run.panel());
	}

	@Test
	public void theFirstGateOpensTheShopAndBackReturnsToTheMenu() {
		tapGate(run, 0);
		assertEquals(41, run.panel());
		run.tap(280, 460);
		assertEquals(3, run.panel());
		run.tap(160, 400);
		run.tap(280, 460);
		assertEquals(3, run.panel());
	}

	@Test
	public void anOddGateOpensTheShopAndAnEvenOneItsOwnPaymentFirst() {
		GameRms rms = run.screen().gRms;
		// Saved scores on gates 0 and 1 let the taps below reach gates 1 and 2 instead of the
		// locked-gate alert.
		rms.saveScore(0, 10, true);
		rms.saveScore(1, 10, true);
		tapGate(run, 1);
		assertEquals(41, run.panel());
		assertEquals(1, run.game().getCurrGate());
		// The right soft key goes to the menu, and its centre word leads back to the map, as in
		// the test above.
		run.tap(280, 460);
		run.tap(160, 400);
		tapGate(run, 2);
		// Gate 2 stays on the map behind a payment prompt, and with PaymentService set to pay, OK
		// records the payment.
		assertEquals(16, run.panel());
		PaymentService.setAnswer(true);
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(true, BillingCost.getInstance().checkPay("2"));
		// Once paid, the same tap brings no dialog and goes straight to the shop with gate 2
		// current.
		tapGate(run, 2);
		assertNull(run.dialog());
		assertEquals(41, run.panel());
		assertEquals(2, run.game().getCurrGate());
	}
}
