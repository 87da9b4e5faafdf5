/*
 * Hosts the app's main screen. onCreate reads an encoded config asset to get ad SDK ids, starts
 * the ad SDK and splash, builds a fullscreen window with a custom title, shows the home fragment,
 * fills the side drawer and starts the download service. Drawer clicks swap the content fragment
 * and title text. themeStore's current theme value works as the marker for whether the home screen
 * is showing: 0 means home. The back key reads it to choose between an exit dialog and a return to
 * home. Drawer views are held in static fields so openDrawer can be called without an instance.
 */
package com.wellevex.EuropeanBeauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.theme.adapter.DrawerAdapter;
import com.theme.model.DrawerItem;
import com.theme.store.ThemeStore;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Loaded after the drawer is built, and only resized when the home row is clicked.
	 */
	private Drawable drawerIcon;
	private List<DrawerItem> drawerItems;
	/**
	 * Static and reassigned by each onCreate, so openDrawer acts on the views of the most recently
	 * created instance.
	 */
	private static DrawerLayout drawerLayout;
	private static ListView drawerList;
	private BaseAdapter drawerAdapter;
	private FragmentManager fragmentManager;
	private ThemeStore themeStore;
	private TextView titleText;
	private TextView scoreText;
	private TextView moreGameText;
	private Fragment currentFragment;
	/**
	 * Both ad objects are built at field initialization with this activity as their context.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	private NativeAdDetails nativeAdDetails = null;
	private ImageView adImage = null;
	private TextView adTitle = null;
	private String configText;
	private String developerId;
	private String applicationId;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeStore = new ThemeStore(this);
		try {
			InputStream inputStream = getApplicationContext().getAssets().open("c");
			// If reading or parsing fails, the catch leaves developerId and applicationId null,
			// and StartAppSDK.init still runs with those values.
			configText = readDecodedString(inputStream);
			JSONObject jsonObj = new JSONObject(configText);
			JSONObject startapp = jsonObj.getJSONObject("startapp");
			developerId = startapp.getString("DeveloperID");
			applicationId = startapp.getString("ApplicationID");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The SDK is initialised before the splash is requested from it.
		StartAppSDK.init(this, developerId, applicationId, true);
		StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
				.setTheme(SplashConfig.Theme.DEEP_BLUE).setLogo(R.drawable.icon));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, and setFeatureInt can only fill
		// the custom title after the content is set, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		titleText = (TextView) findViewById(R.id.titlebattext);

		Fragment fragment = new HomeFragment();
		fragmentManager = getFragmentManager();

		// Shows the home fragment first, which matches the theme value 0 that onKeyDown treats as
		// home.
		fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.content_frame, fragment).commit();

		// setupDrawer assigns drawerList, so it has to run before the listener is attached to it.
		setupDrawer();
		setupDrawerListener();
		drawerIcon = getResources().getDrawable(R.drawable.ic_drawer_main);
		StartAppAd.showSlider(this);
		adImage = (ImageView) findViewById(R.id.imgFreeApp);
		scoreText = (TextView) findViewById(R.id.Score);
		moreGameText = (TextView) findViewById(R.id.moregame);
		scoreText.setOnClickListener(new ScoreClickListener());
		// Starts the background pack download service each time this activity is created.
		startService(new Intent(this, NdowloadService.class));
	}

	/**
	 * Reads a stream laid out as one key byte, a 4-byte big-endian length, then that many payload
	 * bytes. The loop subtracts the key from payload bytes (for example, key 3 turns a stored 100
	 * into 97), and the text is built with the default charset and trimmed. Any exception, such as
	 * a negative length, prints the trace and returns null.
	 */
	public static String readDecodedString(InputStream is) {
		try {
			DataInputStream dis = new DataInputStream(is);

			int firstByte = dis.read();

			int length = dis.readInt();
			byte[] encodedString = new byte[length];

			dis.read(encodedString);

			for (int i = 0, size = encodedString.length; i < size; i++)
				if (encodedString[i] + firstByte <= 255 || encodedString[i] < 128)
					encodedString[i] -= firstByte;
			dis.close();
			return new String(encodedString).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onResume() {
		// The ad SDK is given each lifecycle event so it can track the activity's state.
		startAppAd.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	private void setupDrawer() {
		drawerItems = new ArrayList<DrawerItem>();
		// One drawer row per icon, labelled by the same index in R.array.generals, so that array
		// needs at least three entries.
		int[] icons = { R.drawable.ic_drawer_main, R.drawable.ic_drawer_theme, R.drawable.ic_drawer_keyboard};
		String[] iconTexts = getResources().getStringArray(R.array.generals);
		for (int i = 0; i < icons.length; i++) {
			drawerItems.add((i == 3) ? new DrawerItem(icons[i], iconTexts[i], R.drawable.recommend_flag)
					: new DrawerItem(icons[i], iconTexts[i]));
		}
		drawerAdapter = new DrawerAdapter(this, drawerItems);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(drawerAdapter);
	}

	private void setupDrawerListener() {
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	class ScoreClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Score:
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}

	class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter reads this static selection, and notifying it redraws the highlighted
			// row.
			DrawerAdapter.selectedItem = position;
			drawerAdapter.notifyDataSetChanged();
			switch (position) {
			case 0:
				// Resetting the theme value to 0 marks home as showing, which onKeyDown checks.
				themeStore.setCurrentTheme(0);
				currentFragment = new HomeFragment();
				fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.content_frame, currentFragment).commit();
				// The icon is given bounds left 40, top 0, right 78, bottom 48, which is 38 by 48
				// pixels.
				drawerIcon.setBounds(40, 0, 78, 48);
				titleText.setText(getResources().getString(R.string.app_name));
				break;
			case 1:
				Fragment fragment = new ThemeFragment();
				fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.content_frame, fragment).commit();
				titleText.setText(getResources().getString(R.string.themedowload));
				break;
			case 2:
				titleText.setText(getResources().getString(R.string.iconhide));
				confirmHideIcon();
				break;
			case 3:
				Fragment gameList = new GameListFragment();
				fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.content_frame, gameList).commit();
				break;
			case 4:
				titleText.setText(getResources().getString(R.string.bottomapply));
				break;
			default:
				break;
			}
			// Runs for every row, so the clicked row is checked and the drawer closes even when no
			// fragment changes.
			drawerList.setItemChecked(position, true);
			drawerLayout.closeDrawer(drawerList);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 handles only the first back event, not the repeats from holding the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// On home, the ad SDK gets the back event, then the UI thread sleeps 500 ms before the
			// exit dialog. Elsewhere, back replaces the content with home and resets the theme
			// value to 0.
			if (themeStore.getCurrentTheme() == 0) {
				startAppAd.onBackPressed();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				confirmExit();
			} else {
				Fragment fragment = new HomeFragment();
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.content_frame, fragment).commit();
				themeStore.setCurrentTheme(0);
			}

			// Consuming the event keeps the default handling from finishing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks before hiding. OK disables this activity's component with DONT_KILL_APP so the running
	 * process continues, and cancel restores the title for theme 0 or 1 while other values leave
	 * it unchanged.
	 */
	protected void confirmHideIcon() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getResources().getString(R.string.hideinfomation));

		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				titleText.setText(getResources().getString(R.string.app_name));
				getPackageManager().setComponentEnabledSetting(getComponentName(),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				int theme = themeStore.getCurrentTheme();
				if (theme == 0) {
					titleText.setText(R.string.app_name);
				} else if (theme == 1) {
					titleText.setText(R.string.Theme);
				}
			}
		});

		builder.create().show();
	}

	/**
	 * A two-button exit dialog: OK finishes this activity, and cancel only dismisses the dialog.
	 */
	protected void confirmExit() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.outinformation));
		builder.setTitle(getResources().getString(R.string.ok));

		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MainActivity.this.finish();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private AdEventListener adListener = new AdEventListener() {

		// Takes the first native ad, records an impression for it, and fills the image and title
		// only when both views are present. With an empty list, nativeAdDetails keeps whatever
		// value it held before.
		public void onReceiveAd(Ad ad) {

			ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();

			if (ads.size() > 0)
				nativeAdDetails = ads.get(0);

			if (nativeAdDetails != null) {

				nativeAdDetails.sendImpression(MainActivity.this);

				if (adImage != null && adTitle != null) {

					adImage.setEnabled(true);
					adTitle.setEnabled(true);

					adImage.setImageBitmap(nativeAdDetails.getImageBitmap());
					adTitle.setText(nativeAdDetails.getTitle());
				}
			}
		}

		public void onFailedToReceiveAd(Ad ad) {
			if (adTitle != null)
				adTitle.setText("Error while loading Native Ad");
		}
	};

	/**
	 * Uses the static drawer fields, so a MainActivity must have run onCreate before this is
	 * called.
	 */
	public static void openDrawer() {
		drawerLayout.openDrawer(drawerList);
	}

}
