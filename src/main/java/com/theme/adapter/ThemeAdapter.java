package com.theme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class ThemeAdapter extends BaseAdapter {
	private final Context context;
	private final List<PackItem> packs;
	private final File picturesDir;

	public ThemeAdapter(Context context, List<PackItem> packs, File picturesDir) {
		this.context = context;
		this.packs = packs;
		this.picturesDir = picturesDir;
	}

	@Override
	public int getCount() {
		return packs.size();
	}

	@Override
	public Object getItem(int position) {
		return packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
		PackItem pack = packs.get(position);
		((TextView) view.findViewById(R.id.packname)).setText(pack.getName());
		ImageView imageView = (ImageView) view.findViewById(R.id.packimage);
		imageView.setImageBitmap(null);
		imageView.setTag(pack.getUrl());
		new ImageTask(imageView, pack.getUrl()).execute();
		return view;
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
