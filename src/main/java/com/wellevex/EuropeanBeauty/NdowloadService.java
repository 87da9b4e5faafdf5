/*
 * A started service that, when created, loads a list of theme packs and starts one background
 * download per pack into the .theme/pictures folder on external storage. It shows toasts about the
 * list's state along the way. Each download runs in its own AsyncTask, which hands the resulting
 * Uri, or null on failure, back on the main thread.
 */
package com.wellevex.EuropeanBeauty;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.Toast;

import com.theme.download.ThemeDownloader;
import com.theme.model.PackItem;

import java.io.File;
import java.util.List;

public class NdowloadService extends Service {
	private File downloadDir;
	private List<PackItem> packs;

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means clients cannot bind, so the service only runs when started, as
		// MainActivity does.
		return null;
	}

	public void onCreate() {
		// Shared by every DownloadTask as the target folder, so it must be set before any download
		// starts.
		downloadDir = new File(Environment.getExternalStorageDirectory(), ".theme/pictures");
		try {
			Toast.makeText(this, "是空的", 2).show();
			packs = ThemeDownloader.loadPacks();
			Toast.makeText(this, "空的", 2).show();
			if (packs == null)
				Toast.makeText(this, "空的", 2).show();
			else
				Toast.makeText(this, "不是空的", 2).show();
			// A null pack list makes this loop throw, which the surrounding catch handles, so no
			// downloads start.
			for (int i = 0; i < packs.size(); i++) {
				startDownload(null, packs.get(i).getUrl());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call makes a new downloader and task, so downloads run as separate tasks. The callers
	 * in this service pass a null view.
	 */
	private void startDownload(final ImageView imageView, final String url) {
		ThemeDownloader downloader = new ThemeDownloader();
		new DownloadTask(downloader, imageView).execute(url);
	}

	private final class DownloadTask extends AsyncTask<String, Void, Uri> {

		private ImageView targetView;
		private ThemeDownloader themeDownloader;

		public DownloadTask(ThemeDownloader downloader, ImageView imgView) {
			this.themeDownloader = downloader;
			this.targetView = imgView;
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		protected Uri doInBackground(String... params) {
			// Stays null when downloadTheme throws, so onPostExecute receives null for a failed
			// download.
			Uri uri = null;
			try {
				uri = themeDownloader.downloadTheme(params[0], downloadDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return uri;
		}

		/**
		 * Runs on the main thread after doInBackground and passes the Uri on to onDownloaded.
		 */
		protected void onPostExecute(Uri result) {
			onDownloaded(result);
		}

		protected void onDownloaded(Uri result) {
			super.onPostExecute(result);
			if (targetView != null && result != null) {
			}
		}
	}
}
