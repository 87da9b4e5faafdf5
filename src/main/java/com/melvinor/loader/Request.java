/*
 * Immutable value passed from ImageLoader to the handlers and Utils; a zero resourceId means the
 * uri is used instead.
 */
package com.melvinor.loader;

import android.net.Uri;

/**
 * What to load: a nonzero resource id or a URI, and the size to sample it down to (0 for none).
 */
class Request {
	final int resourceId;
	final Uri uri;
	final int targetWidth;
	final int targetHeight;

	Request(int resourceId, Uri uri, int targetWidth, int targetHeight) {
		this.resourceId = resourceId;
		this.uri = uri;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}
}
