/*
 * Reacts to a package broadcast by finding a launcher activity for the package named in the
 * intent's data, then checking that package against the downloaded offer list. For the offer whose
 * id matches OfferAppAdapter.installed_App_Id, it starts the server check, and that listener chain
 * may later launch the app. Results reach the host through the static listener set by setListener,
 * which both response listeners read directly.
 */
package com.nd.dianjin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.activity.OfferAppAdapter;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.LogUtil;
import com.nd.dianjin.webservice.DataModel;
import com.nd.dianjin.webservice.RequestHelper;
import com.nd.dianjin.webservice.ServiceRequest;

import java.io.File;
import java.util.Iterator;

public class PackageChangedBroadcastReceiver  extends BroadcastReceiver{
	
	/**
	 * Shared with InstallCheckListener and RewardClaimListener, which call it without a null
	 * check.
	 */
	static DianJinPlatform.AppActivatedListener listener;
	
	//删除应用已经下载的文件
	public static void deleteFile(){
		// Runs only while external storage is mounted. The folder is the one AppDownloader writes
		// into, so every downloaded package is removed, not just the installed one.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String filePath = Environment.getExternalStorageDirectory() + "/dianjin";
			File file = new File(filePath);
			if(file.exists()){
				File[] files  = file.listFiles();
				for(File f : files){
					f.delete();
				}
				
			}
		}
	}
	
	/**
	 * Returns true when the package has a launcher activity but is not the tracked offer. Returns
	 * false when it has no launcher activity, when the tracked offer's check is started, or when
	 * an exception is caught. It never starts an activity itself: it only prepares mainIntent for
	 * RewardClaimListener.
	 */
	public static boolean runApplication(Context context, String packageName) {  
		
		PackageManager pm = context.getPackageManager();   
		boolean result = false;
		try {
		   Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
		  mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		// Scans every activity answering MAIN/LAUNCHER and matches on the owning application's
		// package name. The first match decides the outcome because of the break below.
		Iterator<ResolveInfo> it = pm.queryIntentActivities(mainIntent, 0).iterator();    	
	    	ResolveInfo ri;
	    	while(it.hasNext()){
	    		ri = it.next();
	    		if(packageName.equals(ri.activityInfo.applicationInfo.packageName)){
					  ComponentName cn = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);  
					  // The query intent itself becomes an explicit launch intent. NEW_TASK is
					  // needed because it is later started from a non-activity context.
					  mainIntent.setComponent(cn);  
					  mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					  
			    	//  app是否为有效的app 
			    	for(AppInfo a : DataModel.allAppInfoList){
			    		if(a.getPackageName().equalsIgnoreCase(packageName)){
			    			//删除应用安装包
			    			deleteFile();
			    			// Only the offer whose id equals the one recorded by OfferAppAdapter
			    			// starts the server check, and the early return skips result = true.
			    			if (a.getId() == OfferAppAdapter.installed_App_Id) {
			    				ServiceRequest request = new ServiceRequest(context,packageName);
			    				request.setInstalledAppId(OfferAppAdapter.installed_App_Id);
			    				request.setEncryptionMethod((byte)2);
			    				request.setAct((short)3);
			    				RequestHelper requestHelper = new RequestHelper();
			    				requestHelper.conditionalMonitor(context, request, new InstallCheckListener(context,packageName,a,mainIntent));
			    				return false;
							}
			    		}
			    	}
			    	result = true;
			    	break;
	    		}
	    	}

		} catch(Exception e) {  
			LogUtil.e("PackagedChangedBroadcastReceiver", "自动打开失败");
		}
		
		return result;
	} 

	public static void setListener(DianJinPlatform.AppActivatedListener Listener){
		listener = Listener;
	}
 
	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name is the scheme-specific part of the data URI: for
		// "package:com.example.app" it is "com.example.app". The boolean returned by
		// runApplication is ignored.
		LogUtil.i("PackagedChangedBroadcastReceiver", "onReceive()>>");
			//自动打开
		runApplication(context, intent.getData().getSchemeSpecificPart());

	}
	

}
