/*
 * Serves two generated PNGs over a local HTTP server and points ThemeDownloader at it through the
 * theme.feed property. It then checks that both the theme grid and the started download service
 * fetch every pack and save its image under the pictures folder on external storage.
 */
package com.wellevex.EuropeanBeauty;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The online theme feed, served by the feed stand-in from a folder of two images. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	private HttpServer server;
	private String downFeed;
	private File pictures;

	@Before
	public void startFeed() throws Exception {
		ThemeFragmentTest.writePng(new File(served.getRoot(), "com.theme.blue.png"), 0xFF0000FF);
		ThemeFragmentTest.writePng(new File(served.getRoot(), "com.theme.red.png"), 0xFFFF0000);
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		server = FeedServer.start(served.getRoot(), 0);
		// setProperty returns the old value, which stopFeed puts back for later tests.
		downFeed = System.setProperty("theme.feed", "http://127.0.0.1:" + server.getAddress().getPort() + "/themes");
		pictures = new File(Environment.getExternalStorageDirectory(), ".theme/pictures");
	}

	@After
	public void stopFeed() {
		System.setProperty("theme.feed", downFeed);
		server.stop(0);
	}

	@Test
	public void gridShowsTheFeedsPacksAndSavesTheirImages() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = ThemeFragmentTest.openGrid(activity, 2);
		assertEquals(2, grid.getAdapter().getCount());
		// The second cell is the red pack, and clicking it opens that pack's store page.
		assertEquals("com.theme.red", ((TextView) grid.getChildAt(1).findViewById(R.id.packname)).getText());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("market://details?id=com.theme.red", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(Arrays.asList("com.theme.blue.png", "com.theme.red.png"), savedNames(pictures, 2));
	}

	@Test
	public void startedDownloadServiceSavesEveryPack() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity starts the service at launch; building it and running only onCreate is
		// enough to save both images.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(NdowloadService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(NdowloadService.class, started).create();
		assertEquals(Arrays.asList("com.theme.blue.png", "com.theme.red.png"), savedNames(pictures, 2));
	}

	/** The names in folder once it holds count non-empty files, waiting up to 5 s for them. */
	private static List<String> savedNames(File folder, int count) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 seconds. Each round idles the main looper so posted
		// results run, and only the first listed file's length is checked.
		for (int i = 0; i < 100; i++) {
			shadowOf(getMainLooper()).idle();
			String[] names = folder.list();
			if (names != null && names.length >= count && new File(folder, names[0]).length() > 0) {
				// Sorted because File.list gives no order.
				Arrays.sort(names);
				return Arrays.asList(names);
			}
			Thread.sleep(50);
		}
		// On timeout the list is returned as it stands, so the caller's assertion reports what was
		// saved.
		return Arrays.asList(folder.list());
	}
}
