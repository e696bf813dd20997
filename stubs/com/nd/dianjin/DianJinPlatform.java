/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): the listener type that the SDK's
 * caller hands in.
 */
package com.nd.dianjin;

public final class DianJinPlatform {

	/** Told of an offer's install: 7 with the reward on success, 8 when there is none. */
	public interface AppActivatedListener {
		void onAppActivatedResponse(int code, float money);
	}
}
