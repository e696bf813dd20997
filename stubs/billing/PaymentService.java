/*
 * Stand-in for the payment service (billing, not rebuilt): it always answers unpaid, unless a
 * test's own call sets its answer.
 */
package billing;

public final class PaymentService {

	private static boolean answer;

	/** Pays for what the player chose; true when the payment went through. */
	public static boolean pay() {
		return answer;
	}

	/** For tests only: the answer that pay gives. */
	public static void setAnswer(boolean paid) {
		answer = paid;
	}
}
