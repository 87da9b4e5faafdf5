/*
 * Decodes an Android drawable resource into a bitmap for a load request. canHandle accepts the
 * request, load resolves Resources and an id through Utils, then decodeResource decodes with
 * optional sampling, and the result is reported as loaded from disk.
 */
package com.melvinor.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

class ResourceRequestHandler extends RequestHandler {
	private final Context context;

	ResourceRequestHandler(Context context) {
		this.context = context;
	}

	@Override public boolean canHandle(Request data) {
		return data.resourceId != 0 || "android.resource".equals(data.uri.getScheme());
	}

	@Override public Result load(Request data) throws IOException {
		Resources res = Utils.getResources(context, data);
		int id = Utils.getResourceId(res, data);
		Bitmap bitmap = decodeResource(res, id, data);
		return new Result(bitmap, ImageLoader.LoadedFrom.DISK);
	}

	private static Bitmap decodeResource(Resources resources, int id, Request data) {
		BitmapFactory.Options options = createBitmapOptions(data);
		// When sampling is needed, one options object is decoded twice: the first pass runs before
		// calculateInSampleSize reads it, and the second pass returns the bitmap.
		if (requiresInSampleSize(options)) {
			BitmapFactory.decodeResource(resources, id, options);
			calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
		}
		return BitmapFactory.decodeResource(resources, id, options);
	}
}
