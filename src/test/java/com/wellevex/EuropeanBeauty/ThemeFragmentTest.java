/*
 * Robolectric tests that open the theme grid through MainActivity's drawer and check what it shows
 * and does. The first test expects one entry, backed by a PNG written under external storage's
 * .theme/pictures. It checks this with default settings and again after all networks are cleared.
 * The second test points the theme.feed property at a loopback socket that holds the request open,
 * presses back, then answers 404, and expects HomeFragment to remain. Helpers write the PNG and
 * poll the main looper until the grid is filled.
 */
package com.wellevex.EuropeanBeauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

	/**
	 * Writes a 2x2 ARGB_8888 bitmap of one color as a PNG, creating the parent folders first so
	 * the hidden .theme directory need not exist.
	 */
	static void writePng(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(new int[] { color, color, color, color }, 2, 2, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Opens the grid from the drawer and waits until it is filled and its first image is shown. */
	static GridView openGrid(MainActivity activity, int cells) throws InterruptedException {
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		shadowOf(getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		// Polls at most 100 times with 50 ms sleeps, about 5 s. Each round runs posted main-thread
		// work, then measures and lays the grid out at 480x800 so its cell views exist. Because of
		// the short-circuit, shownImage is reached only once the child count is high enough. On
		// timeout the grid is returned as is, and the callers' assertions fail.
		for (int i = 0; i < 100 && (grid.getChildCount() < cells || shownImage(grid, 0) == null); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
			grid.measure(0, 0);
			grid.layout(0, 0, 480, 800);
		}
		return grid;
	}

	static Bitmap shownImage(GridView grid, int cell) {
		return ((BitmapDrawable) ((ImageView) grid.getChildAt(cell).findViewById(R.id.packimage)).getDrawable()).getBitmap();
	}

	private static void assertOfflineGrid(MainActivity activity) throws InterruptedException {
		GridView grid = openGrid(activity, 1);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("abc", ((TextView) grid.getChildAt(0).findViewById(R.id.packname)).getText());
		assertNotNull(shownImage(grid, 0));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("market://details?id=abc", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedDownOrOfflineTheGridShowsThePicturesFolder() throws Exception {
		writePng(new File(Environment.getExternalStorageDirectory(), ".theme/pictures/local.png"), 0xFF00FF00);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertOfflineGrid(activity);

		// Clearing the shadow ConnectivityManager's networks leaves the device with no network,
		// and the grid must look the same as before.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
		assertOfflineGrid(activity);
	}

	@Test
	public void leavingBeforeTheFeedAnswersKeepsTheAppRunning() throws Exception {
		// Port 0 picks a free loopback port. Nothing is written to the socket until after back is
		// pressed, so the feed request stays pending.
		ServerSocket feed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// setProperty returns the previous value, which the finally block puts back.
		String downFeed = System.setProperty("theme.feed", "http://127.0.0.1:" + feed.getLocalPort() + "/themes");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
			shadowOf(getMainLooper()).idle();
			// accept blocks until the app connects, so back is pressed while the request is surely
			// in flight.
			Socket request = feed.accept();
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(getMainLooper()).idle();
			request.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes("US-ASCII"));
			request.close();
			// The 300 ms sleep gives the app's request thread time to see the 404 before idling
			// delivers the outcome to the main thread.
			Thread.sleep(300);
			shadowOf(getMainLooper()).idle();
			assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
		} finally {
			System.setProperty("theme.feed", downFeed);
			feed.close();
		}
	}
}
