/*
 * Handles the server's reply to the first request made after an offered app is detected as
 * installed. Response code 0 sends a second request for the same package, and RewardClaimListener
 * handles its reply. Every other code shows a toast and reports code 8 with a zero amount through
 * the receiver's static listener.
 */
package com.nd.dianjin.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.webservice.RequestHelper;
import com.nd.dianjin.webservice.ServiceRequest;
import com.nd.dianjin.webservice.WebServiceListener;

final class InstallCheckListener extends WebServiceListener {
	   private final Context context;
	   private final String packageName;
	   private final AppInfo appInfo;
	   private final Intent intent;

       InstallCheckListener(Context context, String packageName,AppInfo appInfo, Intent intent) {
		this.context = context;
		this.packageName = packageName;
		this.appInfo = appInfo;
		this.intent = intent;
	}

	@Override
      public final void onResponse(int respCode, Object object){
			if (respCode == 0) {
				// The follow-up request is sent with act 4, while the request in runApplication
				// used act 3, so the two calls form a two-step exchange.
				ServiceRequest request = new ServiceRequest(context,packageName);
				request.setEncryptionMethod((byte)2);
				request.setAct((short)4);
				request.setUniquePackage(packageName);
				RequestHelper r = new RequestHelper();
				r.conditionalMonitor(context, request, new RewardClaimListener(context,appInfo, intent));
			}else if (respCode == 3000) {
				Toast.makeText(context,"本手机已安装过该应用，不再奖励！", Toast.LENGTH_SHORT).show();
				// The static listener is null until PackageChangedBroadcastReceiver.setListener is
				// called, so it must be set before any reply arrives.
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(8, 0f);
			}else if (respCode == 3001) {
				Toast.makeText(context,"由于网络原因，程序激活失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(8, 0f);
			}else {
				// other exception
				Toast.makeText(context, "未知错误,错误码为："+respCode, Toast.LENGTH_SHORT).show();
				// Any code other than 0, 3000 or 3001 reports the same failure as the two named
				// cases and differs only in the toast text.
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(8, 0f);
			}
      }
}
