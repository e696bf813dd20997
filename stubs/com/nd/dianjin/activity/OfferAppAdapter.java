/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): the offer list's adapter, of which the
 * game's code reads only the offer the user chose to install.
 */
package com.nd.dianjin.activity;

public class OfferAppAdapter {

	public static int installed_App_Id;
}
