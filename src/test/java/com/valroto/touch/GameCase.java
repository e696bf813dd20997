package com.valroto.touch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.PaymentService;

/** A test of the running program: started before each test, ended after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

	protected GameRun run;

	@Before
	public void startGame() {
		run = GameRun.start();
	}

	@After
	public void stopGame() {
		PaymentService.setAnswer(false);
		run.stop();
	}

	/** The game paid for through BillingCost, Start opens the gate map. */
	protected void toGateMap() {
		BillingCost.getInstance().checkPay("000");
		BillingCost.getInstance().finishPay();
		run.tap(160, 400);
	}
}
