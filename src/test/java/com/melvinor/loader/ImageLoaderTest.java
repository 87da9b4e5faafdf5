/*
 * Checks ImageLoader against the app's own drawables with native graphics, so decoded sizes are
 * real. Resource ids and android.resource URIs load at full or sampled size, malformed or unknown
 * resource URIs throw FileNotFoundException, and other schemes return null.
 */
package com.melvinor.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.wellevex.EuropeanBeauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
	private static final String RES = "android.resource://com.wellevex.EuropeanBeauty/";
	private final ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());

	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	@Test
	public void resourceIdLoadsWholeOrSampledTowardsTheTarget() throws Exception {
		// preview1 is 320x200: halving twice still covers 48x48, a third time would not.
		assertSize(320, 200, loader.load(R.drawable.preview1, null, 0, 0));
		assertSize(80, 50, loader.load(R.drawable.preview1, null, 48, 48));
		// A width of 0 leaves only the height: 200 halves to 100, which still covers 100, but 50
		// would not, so the result is 160x100.
		assertSize(160, 100, loader.load(R.drawable.preview1, null, 0, 100));
	}

	@Test
	public void resourceUriByNumberOrByTypeAndName() throws Exception {
		assertSize(320, 200, loader.load(0, Uri.parse(RES + R.drawable.preview2), 0, 0));
		// Two segments are resolved by type and name rather than parsed as a number.
		assertSize(48, 48, loader.load(0, Uri.parse(RES + "drawable/icon"), 0, 0));
	}

	@Test
	public void unknownResourcesFailAndOtherSchemesAreNotHandled() throws Exception {
		// In order: a name with no drawable, a single segment that is not a number, three
		// segments, and a package that is not installed.
		String[] bad = { RES + "drawable/missing", RES + "notanumber", RES + "a/b/c",
				"android.resource://no.such.app/drawable/icon" };
		for (String uri : bad) {
			try {
				loader.load(0, Uri.parse(uri), 0, 0);
				fail(uri);
			} catch (FileNotFoundException expected) {
			}
		}
		assertNull(loader.load(0, Uri.parse("http://127.0.0.1/icon.png"), 0, 0));
	}
}
