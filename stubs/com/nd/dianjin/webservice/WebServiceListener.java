/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): takes the ad server's answer.
 */
package com.nd.dianjin.webservice;

public abstract class WebServiceListener {

	public abstract void onResponse(int respCode, Object object);
}
