/*
 * Builds a home screen of buttons and menu entries that open store pages, share text, launch
 * another package or swap in ThemeFragment, plus a two-image pager that turns its own pages. A
 * background thread posts the index in currentPage to pageHandler, which sets the page on the main
 * thread, and advancePage then moves the index on and sleeps. PageChangeListener writes user
 * choices back into currentPage, the touch listener pauses the loop through autoScroll, and
 * onDestroyView ends it by clearing scrollThread. Before any of that, onCreate may show a blocking
 * dialog and end the process.
 */
package com.wellevex.EuropeanBeauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFragment extends Fragment {
	/**
	 * All six get entry animations in onResume; only the first three also get click handlers.
	 */
	private FrameLayout firstButton, secondButton, thirdButton, fourthButton,
			fifthButton, sixthButton;
	private TextView titleText;
	private View rootView;
	private DrawerLayout drawerLayout;

	/**
	 * Loaded once per onCreateView and reused on every resume.
	 */
	private Animation dialogInAnim, twoButtonInAnim, buttonScaleAnim,
			buttonScaleAnim2, buttonScaleAnim3, dialogOutAnim;

	private LinearLayout dialogLayout;

	/**
	 * These come from the activity's layout, not rootView, so the activity must already hold these
	 * ids when onCreateView runs.
	 */
	private TextView shareView;
	private TextView scoreView;
	private TextView moreGameView;

	/**
	 * One dot per pager page, in page order; indicator only keeps the last dot made.
	 */
	private ImageView[] indicators = null;
	private ImageView indicator = null;

	private ViewPager adPager = null;

	/**
	 * Index the scroll thread shows next, written both by that thread and by PageChangeListener on
	 * the main thread.
	 */
	private AtomicInteger currentPage = new AtomicInteger(0);
	/**
	 * Read by the scroll thread on each pass of its loop.
	 */
	private volatile boolean autoScroll = true;
	/**
	 * The loop runs only while this field still points at the running thread, so setting it to
	 * null ends that loop.
	 */
	private volatile Thread scrollThread;

	boolean dialogVisible = false;

	/**
	 * Each call starts a new scroll thread, and onDestroyView stops it again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.contentfragement, container,
				false);
		firstButton = (FrameLayout) rootView.findViewById(R.id.twobutton1);
		secondButton = (FrameLayout) rootView.findViewById(R.id.twobutton2);
		thirdButton = (FrameLayout) rootView.findViewById(R.id.button3);
		fourthButton = (FrameLayout) rootView.findViewById(R.id.button4);
		fifthButton = (FrameLayout) rootView.findViewById(R.id.button5);
		sixthButton = (FrameLayout) rootView.findViewById(R.id.button6);
		titleText = (TextView) rootView.findViewById(R.id.titlebattext);

		twoButtonInAnim = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.towbutton_in);
		buttonScaleAnim = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.buttonscale);
		buttonScaleAnim2 = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.buttonscale2);
		buttonScaleAnim3 = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.buttonscale3);

		thirdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The R.string.url value is used as a package name. If it is installed, a launch
				// intent goes to a fixed package with this app's package name in the "theme"
				// extra; if not, its store page opens.
				if (isAppInstalled(getActivity(), getResources().getString(
						R.string.url))) {
					Intent lockerIntent = new Intent(Intent.ACTION_MAIN)
							.setPackage("com.privacy.lock").putExtra("theme",
									getActivity().getPackageName());
					startActivity(lockerIntent);
				} else {
					openMarket(getActivity(), getResources().getString(
							R.string.url));
				}
			}
		});

		dialogInAnim = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.dialogmenu_in);
		dialogOutAnim = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.dialogmenu_out);

		shareView = (TextView) getActivity().findViewById(R.id.share);
		moreGameView = (TextView) getActivity().findViewById(R.id.moregame);
		scoreView = (TextView) getActivity().findViewById(R.id.Score);
		shareView.setOnClickListener(new MenuClickListener());
		moreGameView.setOnClickListener(new MenuClickListener());
		scoreView.setOnClickListener(new MenuClickListener());
		secondButton.setOnClickListener(new MenuClickListener());
		firstButton.setOnClickListener(new MenuClickListener());

		adPager = (ViewPager) rootView.findViewById(R.id.adv_pager);
		ViewGroup group = (ViewGroup) rootView.findViewById(R.id.viewGroup);

		// 显示的图片
		List<View> advPics = new ArrayList<View>();

		ImageView firstPreview = new ImageView(rootView.getContext());
		firstPreview.setBackgroundResource(R.drawable.preview1);
		advPics.add(firstPreview);

		ImageView secondPreview = new ImageView(rootView.getContext());
		secondPreview.setBackgroundResource(R.drawable.preview2);
		advPics.add(secondPreview);

		// Dot 0 starts focused to match the pager's first page.
		indicators = new ImageView[advPics.size()];

		int count = advPics.size();
		for (int i = 0; i < count; i++) {
			indicator = new ImageView(rootView.getContext());
			indicator.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
			indicator.setPadding(5, 5, 5, 5);
			indicators[i] = indicator;
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			// addView applies these params, so each dot is laid out at 16 by 16 with 5-pixel side
			// margins.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(16, 16));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(indicators[i], layoutParams);
		}
		adPager.setAdapter(new ImagePagerAdapter(advPics));
		adPager.setOnPageChangeListener(new PageChangeListener());

		// Pause auto-scrolling while the user is touching the pager
		adPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					autoScroll = false;
					break;
				case MotionEvent.ACTION_MOVE:
					autoScroll = false;
					break;
				case MotionEvent.ACTION_UP: // 滚动结束
					autoScroll = true;
					break;
				default:
					autoScroll = true;
					break;
				}

				// Returning false leaves the event unconsumed, so the ViewPager still handles the
				// swipe itself.
				return false;
			}
		});
		// This loop posts the current index to pageHandler, then advances and sleeps five seconds,
		// until onDestroyView ends it.
		scrollThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// An identity check rather than a flag. Once onDestroyView nulls scrollThread this
				// fails, and a thread started by a later onCreateView does not keep an older loop
				// alive.
				while (scrollThread == Thread.currentThread()) {
					if (autoScroll) {
						// The pager may only be changed on the main thread, so the index travels
						// as the message's what.
						pageHandler.sendEmptyMessage(currentPage.get());
						advancePage();
					}
				}
			}
		});
		scrollThread.start();

		drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
		ImageButton leftDrawerButton = (ImageButton) rootView
				.findViewById(R.id.drawlayoutid);
		leftDrawerButton.setOnClickListener(new DrawerToggleListener());

		return rootView;
	}

	/**
	 * Reads the "main" entry from this activity's manifest metadata and checks that the package
	 * exists. An exception at any step is caught and leaves mainInstalled false, in which case the
	 * normal screen is shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean mainInstalled = false;
		String main = "";
		try {
			main = getActivity().getPackageManager().getActivityInfo(
					getActivity().getComponentName(),
					PackageManager.GET_META_DATA).metaData.getString("main");
			getActivity().getPackageManager().getPackageInfo(main, 0);
			mainInstalled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mainInstalled) {
			// The file is named after this app's package inside a hidden superlock folder on
			// external storage. It is written only when missing or empty, so a file from an
			// earlier run is kept.
			File applyStatusFile = new File(Environment
					.getExternalStorageDirectory()
					+ "/.superlock/"
					+ getActivity().getPackageName());
			if (!applyStatusFile.exists() || applyStatusFile.length() == 0) {
				BitmapDrawable drawable = (BitmapDrawable) getResources()
						.getDrawable(R.drawable.preview1);
				try {
					FileOutputStream fos = new FileOutputStream(
							applyStatusFile);
					// PNG is lossless, so compress ignores the quality value 50.
					drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 50, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			final Intent intent = new Intent(Intent.ACTION_MAIN).setPackage(
					main).putExtra("theme",
					getActivity().getPackageName());
			// If some activity answers the intent, OK launches it and then exits; if none does, a
			// different message appears and OK only exits. Both dialogs are non-cancelable, so OK
			// is the only way out.
			if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
					.size() > 0) {
				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.applied)
						.setTitle(R.string.app_name)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(intent);
										exitApp();
									}
								}).setCancelable(false).create().show();
			} else {
				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.applied_cant_launch)
						.setTitle(R.string.app_name)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										exitApp();
									}
								}).setCancelable(false).create().show();
			}
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Disables this activity's component so it can no longer be launched, then ends the process.
	 */
	private void exitApp() {
		getActivity().getPackageManager().setComponentEnabledSetting(
				getActivity().getComponentName(),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				0);
		System.exit(0);
	}

	/**
	 * Clears the field before interrupting. The interrupt cuts the five-second sleep short, the
	 * loop's identity check then fails, and the thread ends without posting another page.
	 */
	@Override
	public void onDestroyView() {
		Thread loop = scrollThread;
		scrollThread = null;
		loop.interrupt();
		super.onDestroyView();
	}

	/**
	 * The entry animations replay on every resume; the first two buttons share one animation.
	 */
	@Override
	public void onResume() {
		firstButton.startAnimation(twoButtonInAnim);
		secondButton.startAnimation(twoButtonInAnim);
		fourthButton.startAnimation(buttonScaleAnim);
		fifthButton.startAnimation(buttonScaleAnim2);
		sixthButton.startAnimation(buttonScaleAnim3);
		super.onResume();
	}

	/**
	 * Override {@link #onSetupComplete()} to receive a callback when the UI is
	 * ready to be used.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		onSetupComplete();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Called when the fragment is ready to be interacted with.
	 */
	public void onSetupComplete() {
	}

	/**
	 * Bound to the looper of the thread that creates the fragment, so handleMessage runs there,
	 * where the pager may be touched.
	 */
	private final Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	class DrawerToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			MainActivity.openDrawer();

		}
	}

	/**
	 * One listener type serves the three activity menu views and the first two buttons, and
	 * dispatches on the clicked view's id.
	 */
	class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			switch (v.getId()) {
			case R.id.dialogId:
				if (dialogVisible == false) {
					dialogLayout.startAnimation(dialogInAnim);
					dialogLayout.setVisibility(View.VISIBLE);
					dialogVisible = true;
				} else {
					dialogLayout.startAnimation(dialogOutAnim);
					dialogLayout.setVisibility(View.GONE);
					dialogVisible = false;
				}
				break;
			// Shares text plus a store link for this app's own package through a chooser.
			case R.id.share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						getResources().getString(R.string.showinformation)
								+ ":market://details?id="
								+ getActivity().getPackageName());
				startActivity(Intent.createChooser(intent,
						getResources().getString(R.string.showtheme)));
				break;
			case R.id.Score:
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id="
						+ getActivity().getPackageName()));
				startActivity(i);
				break;
			case R.id.moregame:
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://apps.example/more"));
				startActivity(i);
				break;
			// Opens the store page of a fixed other package.
			case R.id.twobutton2:
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id="
						+ "com.wellevex.Dinosaur"));
				startActivity(i);
				break;
			// Replaces the content of content_frame with a new ThemeFragment using a fade.
			case R.id.twobutton1:
				ThemeFragment fragment = new ThemeFragment();
				getFragmentManager().beginTransaction().setTransition(
						FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.content_frame, fragment).commit();
				break;
			}
		}
	}

	/**
	 * Pages are prebuilt views. instantiateItem adds the view at that position and returns the
	 * view itself as the key, isViewFromObject matches by identity, and destroyItem removes the
	 * same view again.
	 */
	private final class ImagePagerAdapter extends PagerAdapter {

		private List<View> pages = null;

		public ImagePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(View v, int position, Object o) {
			((ViewPager) v).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Nothing is saved, so the pages always come from the list given to the constructor.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Records the shown page so the scroll thread continues from it, then marks only that
			// dot focused. For example, selecting page 1 of 2 gives dot 1 focused and dot 0
			// unfocused.
			currentPage.getAndSet(position);
			for (int i = 0; i < indicators.length; i++) {
				indicators[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					indicators[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}
		}
	}

	/**
	 * Steps the index by one and subtracts 2 once it passes the last page. With the two pages here
	 * it goes 0 to 1, then 1 to 2 to 0, so the pager alternates. It then sleeps five seconds, and
	 * an interrupt just ends the sleep early.
	 */
	private void advancePage() {
		currentPage.incrementAndGet();
		if (currentPage.get() > indicators.length - 1) {
			currentPage.getAndAdd(-2);
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Starts with a web store link. If the Play Store package's enabled setting is the default
	 * state, it switches to a market: link aimed at that package; if the lookup throws, for
	 * example because the package is absent, the web link stays. A non-activity context needs
	 * FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static void openMarket(Context context, String marketId) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String params = "https://play.google.com/store/apps/details?id="
				+ marketId;
		try {
			int status = context.getPackageManager()
					.getApplicationEnabledSetting("com.android.vending");
			if (status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
				params = "market://details?id=" + marketId;
				i.setPackage("com.android.vending");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		i.setData(Uri.parse(params));
		if (context instanceof Activity) {
			context.startActivity(i);
		} else {
			context.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * Null or empty names count as not installed. Otherwise the result is true when the package
	 * manager returns application info, and GET_UNINSTALLED_PACKAGES also counts packages that
	 * were removed but kept their data.
	 */
	public static boolean isAppInstalled(Context context, String appPackage) {
		boolean installed = false;
		if ((appPackage == null) || ("".equals(appPackage)))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(appPackage,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

}
