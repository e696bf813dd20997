/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): the offered apps, filled by the SDK's
 * caller.
 */
package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class DataModel {

	public static List<AppInfo> allAppInfoList = new ArrayList<AppInfo>();
}
