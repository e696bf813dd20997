/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): its log, written to Android's log.
 */
package com.nd.dianjin.utility;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
