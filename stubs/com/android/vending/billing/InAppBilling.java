/*
 * Stand-in for the Play Store's in-app billing service, which can't be had here. It takes no
 * payment: every purchase answers unpaid. Only a test may set it paid, with setPaidForTests.
 */
package com.android.vending.billing;

public class InAppBilling {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	private static boolean paid = false;

	/**
	 * For tests only: makes the next purchases answer paid (true) or unpaid (false).
	 */
	public static void setPaidForTests(boolean paidForTests) {
		paid = paidForTests;
	}

	public static int purchase(String sku) {
		return paid ? RESULT_OK : RESULT_USER_CANCELED;
	}
}
