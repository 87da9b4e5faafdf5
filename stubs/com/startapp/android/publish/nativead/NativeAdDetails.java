/*
 * Stand-in for the StartApp ad SDK, which cannot be had here: it shows no ads and uses no network.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
	void sendImpression(Context context);

	Bitmap getImageBitmap();

	String getTitle();
}
