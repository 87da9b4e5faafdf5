/*
 * Drives Explore in two setups. Without the lock app, its preview pager flips on a timer in step
 * with its dots, the download button opens a store page, and the timer stops once the activity is
 * destroyed. With the app installed, a preview file is written into the lock app's folder and an
 * applied dialog shows.
 */
package com.wellevex.EuropeanBeauty;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

	@Test
	public void withoutLockAppPreviewsFlipAndDownloadOpensStore() {
		ActivityController<Explore> controller = Robolectric.buildActivity(Explore.class).setup();
		Explore explore = controller.get();
		ViewPager pager = (ViewPager) explore.findViewById(R.id.view_pager);
		ViewGroup dots = (ViewGroup) explore.findViewById(R.id.page_indicate);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());

		// Advances the looper's clock 2.1 seconds, enough for one flip, so the pager moves to its
		// second page.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled());

		explore.findViewById(R.id.download).performClick();
		Intent store = shadowOf(explore).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=com.privacy.lock"));

		// Once the screen is closed, the pages stop flipping.
		controller.pause().stop().destroy();
		// The same wait after destroy must leave the page where it was.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void withLockAppTheThemeIsAppliedWithPreview() {
		// Uses HomeFragmentTest's helper, with a launchable activity.
		HomeFragmentTest.installLockApp(true);
		File folder = new File(Environment.getExternalStorageDirectory(), ".superlock");
		folder.mkdirs();
		Explore explore = Robolectric.buildActivity(Explore.class).setup().get();
		// File.length is 0 for a missing file, so this checks that the file exists and is not
		// empty.
		assertNotEquals(0, new File(folder, explore.getPackageName()).length());
		assertEquals(explore.getString(R.string.applied),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
