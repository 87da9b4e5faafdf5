/*
 * Shows a grid of theme packs, and clicking an item opens the store page named by its packname
 * text. onCreate checks for a connected network; if there is one, a background thread loads packs
 * through ThemeDownloader and posts them to loadHandler. That handler fills the grid, or falls
 * back to files under .theme/pictures on external storage when loading failed. With no network,
 * onCreateView builds the local list at once. The activity's share, score and more menu views are
 * rewired to this fragment's listener.
 */
package com.wellevex.EuropeanBeauty;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.theme.adapter.ThemeAdapter;
import com.theme.model.PackItem;
import com.theme.download.ThemeDownloader;
import com.theme.tracking.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends Fragment {
	private GridView gridView;

	private ThemeAdapter themeAdapter;

	private TextView moreGameView;
	private TextView scoreView;

	/**
	 * External .theme/pictures folder, created in onCreate when absent and passed to every
	 * ThemeAdapter.
	 */
	private File picturesDir;

	/**
	 * Replaced on each load, and the adapter is built over the list current at that moment.
	 */
	List<PackItem> themes;

	private TextView shareView;

	private ImageView progressView;
	private AnimationDrawable progressAnimation;

	private Tracker tracker;

	private TextView netText;

	/**
	 * Set in onCreate and read in onCreateView to choose the offline path.
	 */
	private boolean online;

	private Handler loadHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// what 0 carries the fetch result. Null means the download failed or threw, so the
			// grid falls back to the local files. A result that comes after the fragment has left
			// its activity is dropped.
			if (msg.what == 0 && isAdded()) {
				themes = (List<PackItem>) msg.obj;
				if (themes == null) {
					String picturesPath = Environment
							.getExternalStorageDirectory()
							+ "/.theme/pictures";
					themes = new ArrayList<PackItem>();

					File[] files = new File(picturesPath).listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							PackItem item = new PackItem("file://"
									+ files[i].toString(), "abc", 0);
							themes.add(item);
						}
					}

					themeAdapter = new ThemeAdapter(getActivity().getApplicationContext(), themes,
							picturesDir);
					gridView.setAdapter(themeAdapter);
				} else {
					themeAdapter = new ThemeAdapter(getActivity().getApplicationContext(), themes,
							picturesDir);
					gridView.setAdapter(themeAdapter);
				}
				// The spinner started in onCreateView stops here on both the network and the
				// fallback path.
				progressAnimation.stop();
				progressView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_gridview, container, false);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		netText = (TextView) view.findViewById(R.id.nettext);
		shareView = (TextView) getActivity().findViewById(R.id.share);
		moreGameView = (TextView) getActivity().findViewById(R.id.moregame);
		scoreView = (TextView) getActivity().findViewById(R.id.Score);

		shareView.setOnClickListener(new ActionClickListener());
		moreGameView.setOnClickListener(new ActionClickListener());
		scoreView.setOnClickListener(new ActionClickListener());
		gridView.setOnItemClickListener(new ThemeItemClickListener());

		progressView = (ImageView) view.findViewById(R.id.progressids);
		progressView.setBackgroundResource(R.anim.progress_round);

		// The background set from progress_round is an AnimationDrawable, which does not run until
		// start is called.
		progressAnimation = (AnimationDrawable) progressView.getBackground();
		progressAnimation.start();

		// When onCreate found no network, it started no fetch thread, so the local list is built
		// here and the spinner stops at once.
		if (!online) {
			progressAnimation.stop();
			progressView.setVisibility(View.GONE);

			String picturesPath = Environment.getExternalStorageDirectory()
					+ "/.theme/pictures";
			themes = new ArrayList<PackItem>();

			File[] files = new File(picturesPath).listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					PackItem item = new PackItem("file://" + files[i].toString(),
							"abc", 0);
					themes.add(item);
				}
			}

			themeAdapter = new ThemeAdapter(getActivity().getApplicationContext(), themes,
					picturesDir);
			gridView.setAdapter(themeAdapter);

		}

		// Created here because onResume uses it, and onResume runs after onCreateView.
		tracker = new Tracker(this.getActivity().getApplicationContext());

		return view;
	}

	/**
	 * The fetch thread starts before the view exists, and its result is handled on the thread that
	 * created loadHandler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		online = isNetworkAvailable(getActivity().getApplicationContext());
		if (online) {
			new Thread() {
				public void run() {
					List<PackItem> networkItems = null;
					try {
						networkItems = ThemeDownloader.loadPacks();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sends what 0 even when loadPacks threw an exception, with a null obj, so the
					// handler takes the local fallback.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = networkItems;
					loadHandler.sendMessage(msg);
				}
			}.start();
		}
		picturesDir = new File(Environment.getExternalStorageDirectory(),
				".theme/pictures");

		if (!picturesDir.exists()) {
			picturesDir.mkdirs();
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
	 * service or the array is null or none is connected. For example, Wi-Fi disconnected but
	 * mobile connected gives true.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {

			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		tracker.track(1);

		super.onResume();

	}

	/**
	 * Shares or opens store links for a fixed package; the shared link carries a referrer
	 * parameter naming share as its source.
	 */
	class ActionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						getResources().getString(R.string.showinformation)
								+ ":market://details?id=com.wellevex.EuropeanBeauty&referrer=utm_source%3Dshare");
				startActivity(Intent.createChooser(intent,
						getResources().getString(R.string.showtheme)));
				break;
			case R.id.Score:
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=com.wellevex.EuropeanBeauty"));
				startActivity(i);
				break;
			case R.id.moregame:
				Intent i1 = new Intent();
				i1.setAction(Intent.ACTION_VIEW);
				i1.setData(Uri.parse("http://apps.example/more"));
				startActivity(i1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Takes the package name from the packname TextView of the clicked cell, so the grid item
	 * layout must contain that view.
	 */
	class ThemeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.packname);
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + tv.getText().toString()));
			startActivity(i);
		}
	}

}
