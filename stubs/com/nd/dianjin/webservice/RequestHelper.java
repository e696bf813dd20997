/*
 * Stand-in for the DianJin offer-wall SDK's ad server (an ad service, not rebuilt). Act 3, the
 * install check, answers 0, or 3000 when this package was already rewarded on this phone; act 4,
 * the reward claim, answers 0 and records the package, or 4000 when it was already rewarded. The
 * answer reaches the listener on the main thread.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class RequestHelper {

	public void conditionalMonitor(Context context, ServiceRequest request,
			final WebServiceListener listener) {
		SharedPreferences rewarded = context.getSharedPreferences("dianjin", Context.MODE_PRIVATE);
		boolean done = rewarded.getBoolean(request.packageName, false);
		final int code;
		if (request.act == 4) {
			code = done ? 4000 : 0;
			rewarded.edit().putBoolean(request.packageName, true).commit();
		} else {
			code = done ? 3000 : 0;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResponse(code, null);
			}
		});
	}
}
