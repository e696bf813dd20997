/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): one request to the ad server.
 */
package com.nd.dianjin.webservice;

import android.content.Context;

public class ServiceRequest {

	final Context context;

	final String packageName;

	byte encryptionMethod;

	short act;

	String uniquePackage;

	int installedAppId;

	public ServiceRequest(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public void setEncryptionMethod(byte encryptionMethod) {
		this.encryptionMethod = encryptionMethod;
	}

	public void setAct(short act) {
		this.act = act;
	}

	public void setUniquePackage(String uniquePackage) {
		this.uniquePackage = uniquePackage;
	}

	public void setInstalledAppId(int installedAppId) {
		this.installedAppId = installedAppId;
	}
}
