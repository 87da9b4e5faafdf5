/*
 * Exercises HomeFragment inside MainActivity: the banner's background loop and how touching pauses
 * it, the home buttons, and how the home screen treats the lock app when it is missing, installed
 * with a launcher, or installed without one. ExploreTest also uses installLockApp.
 */
package com.wellevex.EuropeanBeauty;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private static final String LOCK = "com.privacy.lock";

	/**
	 * Idles the main looper after setup so fragment transactions and posted work have run before
	 * the checks.
	 */
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** Installs the lock app, with a launchable activity or without. */
	static void installLockApp(boolean launchable) {
		// With launchable set, a MAIN intent for the package also resolves to an activity; without
		// it, the package is installed but nothing answers that intent.
		PackageInfo info = new PackageInfo();
		info.packageName = LOCK;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		if (launchable) {
			ResolveInfo resolve = new ResolveInfo();
			resolve.activityInfo = new ActivityInfo();
			resolve.activityInfo.packageName = LOCK;
			resolve.activityInfo.name = LOCK + ".Main";
			shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).setPackage(LOCK), resolve);
		}
	}

	private void touch(ViewPager pager, int action) {
		// A down time of 0 and a touch at 10,10; the event goes through the pager's own touch
		// handling.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
	}

	@Test
	public void bannerPausesWhileTouchedThenAdvancesWithItsDot() throws InterruptedException {
		MainActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.adv_pager);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());

		// The loop shows page 0, then wakes after 5 s to show page 1 unless the pager is touched.
		Thread.sleep(200);
		// The 200 ms sleep lets the loop thread start its first wait before the press.
		touch(pager, MotionEvent.ACTION_DOWN);
		// Sleeps past the 5 s wake-up while pressed; idle then runs anything the loop posted, and
		// the page must still be 0.
		Thread.sleep(5300);
		shadowOf(getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		touch(pager, MotionEvent.ACTION_UP);
		// After release, polls for up to 20 rounds of 50 ms for the switch to page 1.
		for (int i = 0; i < 20 && pager.getCurrentItem() == 0; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(1, pager.getCurrentItem());
		// The current page's dot uses the focused drawable and the other dot the unfocused one.
		assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// Once home is left, its loop ends.
		int loops = bannerLoops();
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		// Row 1 replaces home; idle and a 200 ms sleep give its loop thread time to end, so one
		// fewer thread remains.
		shadowOf(getMainLooper()).idle();
		Thread.sleep(200);
		assertEquals(loops - 1, bannerLoops());
	}

	/** The threads now running the banner loop of some HomeFragment. */
	private static int bannerLoops() {
		int loops = 0;
		// Counts each thread once if any of its frames comes from a nested or anonymous class of
		// HomeFragment, whose names start with its own name plus $.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(HomeFragment.class.getName() + "$")) {
					loops++;
					break;
				}
			}
		}
		return loops;
	}

	@Test
	public void homeButtonsOpenGridGameAndLockAppStorePage() {
		MainActivity activity = start();
		activity.findViewById(R.id.twobutton2).performClick();
		assertEquals("market://details?id=com.wellevex.Dinosaur", shadowOf(activity).getNextStartedActivity().getDataString());
		// Without the lock app installed, button3 opens its store page instead of launching it.
		activity.findViewById(R.id.button3).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + LOCK));
		activity.findViewById(R.id.twobutton1).performClick();
		// The fragment switch is posted, so idle runs it before the check.
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ThemeFragment);
	}

	@Test
	public void lockAppInstalledGetsThePreviewAndIsStartedWithTheTheme() {
		installLockApp(true);
		File folder = new File(Environment.getExternalStorageDirectory(), ".superlock");
		folder.mkdirs();
		MainActivity activity = start();
		// At start, the preview is written into the lock app's folder under this app's package
		// name, and the applied dialog is shown.
		assertNotEquals(0, new File(folder, activity.getPackageName()).length());
		assertEquals(activity.getString(R.string.applied),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		activity.findViewById(R.id.button3).performClick();
		// With a launcher, button3 starts the lock app and names this app's package in the theme
		// extra.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LOCK, started.getPackage());
		assertEquals(activity.getPackageName(), started.getStringExtra("theme"));
	}

	@Test
	public void lockAppWithoutLauncherShowsCantLaunch() {
		installLockApp(false);
		start();
		// Installed but not launchable, the app shows a different message at start.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.applied_cant_launch),
				shadowOf(dialog).getMessage());
	}
}
