/*
 * Base for ImageLoader's handlers: canHandle picks one, and load wraps its bitmap in a Result. The
 * static helpers serve a two-pass decode: createBitmapOptions sets up a bounds-only pass,
 * requiresInSampleSize reports that one was set up, and calculateInSampleSize turns the measured
 * size into a sample size and re-enables full decoding.
 */
package com.melvinor.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Loads the bitmap of the requests it can handle.
 */
abstract class RequestHandler {

	static final class Result {
		private final Bitmap bitmap;
		private final ImageLoader.LoadedFrom loadedFrom;

		Result(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom) {
			this.bitmap = bitmap;
			this.loadedFrom = loadedFrom;
		}

		Bitmap getBitmap() {
			return bitmap;
		}
	}

	public abstract boolean canHandle(Request data);

	public abstract Result load(Request data) throws IOException;

	/**
	 * Options that only read the image size when a target size is given; null otherwise.
	 */
	static BitmapFactory.Options createBitmapOptions(Request data) {
		if (data.targetWidth == 0 && data.targetHeight == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		return options;
	}

	static boolean requiresInSampleSize(BitmapFactory.Options options) {
		return options != null && options.inJustDecodeBounds;
	}

	/**
	 * Sets the largest power-of-two sample size that keeps the image at least as large as the
	 * target in each given dimension, and turns the options back to a full decode.
	 */
	static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options,
			Request request) {
		// Example, 320x200 to 48x48: the halves 160x100 and 80x50 still cover the target, so the
		// size goes 1, 2, 4; 40 is below 48, so it stops at 4. With both targets zero the
		// condition never fails, which is why createBitmapOptions returns null then.
		int sampleSize = 1;
		while ((reqWidth == 0 || options.outWidth / (sampleSize * 2) >= reqWidth)
				&& (reqHeight == 0 || options.outHeight / (sampleSize * 2) >= reqHeight)) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
	}
}
