/*
 * Handles the reply to the second server request. On code 0 it shows a success toast, reports code
 * 7 with the offer's amount from appInfo.getMoney(), and launches the app through the prepared
 * intent. Any other code shows a toast and reports code 8 with zero.
 */
package com.nd.dianjin.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.webservice.WebServiceListener;

final class RewardClaimListener extends WebServiceListener {
		   
		   private final Context context;
		   private final Intent intent;
		   private final AppInfo appInfo;

		RewardClaimListener(Context context,AppInfo appInfo, Intent intent) {
			this.context = context;
			this.appInfo = appInfo;
			this.intent = intent;
		}

		@Override
	      public final void onResponse(int respCode, Object object) {
			if (respCode == 0) {
				Toast.makeText(context, "获取奖励成功", Toast.LENGTH_SHORT).show();
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(7,appInfo.getMoney());
				// The intent is the explicit launcher intent built in runApplication, so the
				// installed app opens only after a successful reply.
				context.startActivity(intent);  
			}else if (respCode == 4000) {
				Toast.makeText(context,"本手机已安装过该应用，不再奖励！", Toast.LENGTH_SHORT).show();
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(8,0f);
			}else if (respCode == 4001) {
				Toast.makeText(context,"由于网络原因，程序激活失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(8,0f);
			}else {
				// other exception
				Toast.makeText(context, "未知错误,错误码为："+respCode, Toast.LENGTH_SHORT).show();
				PackageChangedBroadcastReceiver.listener.onAppActivatedResponse(8,0f);
			}
	      }
}
