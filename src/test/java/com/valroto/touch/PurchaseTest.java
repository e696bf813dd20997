/*
 * Taps the menu's centre word while unpaid to get the payment prompt, then answers OK with
 * PaymentService set to fail or to pay. The toast and BillingCost's checkPay under "000" show the
 * outcome. A second tap then either stays on the menu or opens the gate map with no prompt.
 */
package com.valroto.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;

import billing.PaymentService;

/** Start asks BillingCost; unpaid, TouchActivity prompts and pays through the billing stand-in. */
public class PurchaseTest extends GameCase {

	@Test
	public void unpaidStartPromptsAndThePaymentFails() {
		run.tap(160, 400);
		assertEquals("开启此内容需要付费，是否购买？", org.robolectric.Shadows.shadowOf(run.dialog()).getMessage());
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买失败，未付费！", run.toast());
		assertFalse(BillingCost.getInstance().checkPay("000"));
		// With no payment recorded, the second tap still leaves panel 3.
		run.tap(160, 400);
		assertEquals(3, run.panel());
	}

	@Test
	public void paidStartOpensTheGateMap() {
		PaymentService.setAnswer(true);
		run.tap(160, 400);
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买成功！", run.toast());
		// Once the payment is recorded, readMark gives 1.
		assertEquals(1, BillingCost.getInstance().readMark());
		run.tap(160, 400);
		assertNull(run.dialog());
		assertEquals(16, run.panel());
		assertTrue(BillingCost.getInstance().checkPay("000"));
	}
}
