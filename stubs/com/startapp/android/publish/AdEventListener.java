/*
 * Stand-in for the StartApp ad SDK, which cannot be had here: it shows no ads and uses no network.
 */
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
