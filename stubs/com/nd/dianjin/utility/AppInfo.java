/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): one offered app.
 */
package com.nd.dianjin.utility;

public class AppInfo {

	private final int id;

	private final String packageName;

	private final float money;

	public AppInfo(int id, String packageName, float money) {
		this.id = id;
		this.packageName = packageName;
		this.money = money;
	}

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public float getMoney() {
		return money;
	}
}
