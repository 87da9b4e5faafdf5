/*
 * Binds each grid cell to a PackItem: the name is set at once, while an ImageTask downloads the
 * image into picturesDir, or reuses the file, and decodes it in the background. The ImageView's
 * tag holds the URL the cell should show; bind sets it and onPostExecute checks it, so a stale
 * task never overwrites a reused cell.
 */
package com.theme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.theme.download.ThemeDownloader;
import com.theme.model.PackItem;
import com.wellevex.EuropeanBeauty.R;

import java.io.File;
import java.util.List;

/**
 * Cells of the theme grid: the pack's image, downloaded into picturesDir off the main thread, and
 * its name in packname.
 */
public class ThemeAdapter extends ItemAdapter<PackItem> {
	private final File picturesDir;

	public ThemeAdapter(Context context, List<PackItem> packs, File picturesDir) {
		super(context, packs, R.layout.theme_item);
		this.picturesDir = picturesDir;
	}

	@Override
	protected void bind(View view, PackItem pack, int position) {
		((TextView) view.findViewById(R.id.packname)).setText(pack.getName());
		ImageView imageView = (ImageView) view.findViewById(R.id.packimage);
		// A layout pass binds the same cell again: keep the image it shows or is loading.
		if (!pack.getUrl().equals(imageView.getTag())) {
			// Cleared first so a recycled cell does not show the previous pack's image while this
			// one loads.
			imageView.setImageBitmap(null);
			imageView.setTag(pack.getUrl());
			new ImageTask(imageView, pack.getUrl()).execute();
		}
	}

	private final class ImageTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final String url;

		ImageTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				return BitmapFactory.decodeFile(ThemeDownloader.downloadTheme(url, picturesDir).getPath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A recycled cell may show another pack by now.
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
