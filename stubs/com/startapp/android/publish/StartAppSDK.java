/*
 * Stand-in for the StartApp ad SDK, which cannot be had here: it shows no ads and uses no network.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	/**
	 * Ignores its arguments and initializes nothing.
	 */
	public static void init(Context context, String developerId, String applicationId, boolean returnAds) {
	}
}
