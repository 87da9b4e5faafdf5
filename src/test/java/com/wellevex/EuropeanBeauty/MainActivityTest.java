/*
 * Exercises MainActivity's shell: the title bar, the side drawer with three rows, switching
 * between home, theme grid and game list, the hide-icon dialog, back-key handling with the screen
 * kept in ThemeStore, and the title-bar actions that start share, rating and more-games intents.
 * Each test starts from a fresh activity built in start.
 */
package com.wellevex.EuropeanBeauty;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.theme.store.ThemeStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private ListView drawerList;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idled once so the first fragment and its posted work are in place.
		shadowOf(getMainLooper()).idle();
		drawerList = (ListView) activity.findViewById(R.id.left_drawer);
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.titlebattext)).getText().toString();
	}

	private void clickRow(int position) {
		// performItemClick passes the position and id straight to the drawer's listener, with no
		// row view.
		drawerList.performItemClick(null, position, position);
		shadowOf(getMainLooper()).idle();
	}

	private void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private Object shown() {
		return activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	private AlertDialog pressBack() {
		// Calls onKeyDown directly; if no new dialog is shown, the latest dialog may be an older
		// one.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startShowsHomeWithTitleBarAndThreeDrawerRows() {
		assertEquals("European Beauty", title());
		assertTrue(shown() instanceof HomeFragment);
		assertEquals(3, drawerList.getAdapter().getCount());
		// A ListView creates row views only on layout, so it is measured and laid out before its
		// children are read.
		drawerList.measure(0, 0);
		drawerList.layout(0, 0, 240, 800);
		assertEquals("Themes", ((TextView) drawerList.getChildAt(1).findViewById(R.id.drawertext)).getText());
		// A drawable here means the loader returned a bitmap for the row's icon.
		assertNotNull(((ImageView) drawerList.getChildAt(1).findViewById(R.id.drawericon)).getDrawable());
	}

	@Test
	public void drawerButtonOpensDrawer() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		activity.findViewById(R.id.drawlayoutid).performClick();
		// Up to 100 steps of 20 ms; computeScroll advances the drawer's slide, since no drawing
		// does it here.
		for (int i = 0; i < 100 && !drawer.isDrawerOpen(drawerList); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(drawerList));
	}

	@Test
	public void drawerRowsSwitchScreens() {
		clickRow(1);
		assertTrue(shown() instanceof ThemeFragment);
		assertEquals(activity.getString(R.string.themedowload), title());
		// Position 3 is past the three rows but still reaches the listener, which opens the game
		// list.
		clickRow(3);
		assertTrue(shown() instanceof GameListFragment);
		assertEquals(3, ((ListView) activity.findViewById(R.id.gamelistview)).getAdapter().getCount());
		clickRow(0);
		assertTrue(shown() instanceof HomeFragment);
		assertEquals("European Beauty", title());
	}

	@Test
	public void hideIconDialogCancelRestoresTitleAndOkDisablesLauncher() {
		clickRow(1);
		clickRow(2);
		// Row 2, chosen from the theme grid, shows the hide-icon dialog and changes the title
		// while the dialog is open.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.hideinfomation), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.iconhide), title());
		// The negative button cancels and restores a title; the second round confirms, which
		// disables this activity's component in the package manager.
		clickButton(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.Theme), title());

		clickRow(2);
		clickButton((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				activity.getPackageManager().getComponentEnabledSetting(activity.getComponentName()));
	}

	@Test
	public void backFromGridGoesHomeAndBackOnHomeConfirmsExit() {
		activity.findViewById(R.id.twobutton1).performClick();
		shadowOf(getMainLooper()).idle();
		// A fresh ThemeStore reads the same preferences, so it sees the tracked screen: 1 on the
		// grid, 0 after back.
		assertEquals(1, new ThemeStore(activity).getCurrentTheme());
		pressBack();
		assertTrue(shown() instanceof HomeFragment);
		assertEquals(0, new ThemeStore(activity).getCurrentTheme());
		assertFalse(activity.isFinishing());

		// Back on home asks before exiting, and only the positive button finishes the activity.
		AlertDialog exit = pressBack();
		assertEquals(activity.getString(R.string.outinformation), shadowOf(exit).getMessage());
		clickButton(exit, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void titleBarActionsOpenShareRateAndMoreGames() {
		activity.findViewById(R.id.share).performClick();
		// Share goes through a chooser, and the wrapped send intent's text ends with this app's
		// store link.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.wellevex.EuropeanBeauty"));
		activity.findViewById(R.id.Score).performClick();
		assertEquals("market://details?id=com.wellevex.EuropeanBeauty",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.moregame).performClick();
		assertEquals("http://apps.example/more", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
