/*
 * Turns a resource id or URI plus a target size into a Request and hands it to the first
 * registered RequestHandler whose canHandle accepts it, returning that handler's bitmap. Handlers
 * are tried in the order the constructor adds them, and only one is registered here.
 */
package com.melvinor.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads bitmaps through the first registered handler that can handle the request.
 */
public class ImageLoader {

	public enum LoadedFrom {
		MEMORY, DISK, NETWORK
	}

	private final List<RequestHandler> handlers = new ArrayList<RequestHandler>();

	public ImageLoader(Context context) {
		// The handler gets the application context, not the one passed in.
		handlers.add(new ResourceRequestHandler(context.getApplicationContext()));
	}

	/**
	 * Loads a nonzero resource id, or else the URI, sampled down towards the target size (0 and 0
	 * for full size). Returns null when no handler can handle it.
	 */
	public Bitmap load(int resourceId, Uri uri, int targetWidth, int targetHeight) throws IOException {
		Request request = new Request(resourceId, uri, targetWidth, targetHeight);
		for (RequestHandler handler : handlers) {
			if (handler.canHandle(request)) {
				return handler.load(request).getBitmap();
			}
		}
		// Reached only when no handler accepts the request; an IOException from a handler
		// propagates to the caller instead.
		return null;
	}
}
