package com.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinor.loader.ImageLoader;
import com.theme.model.DrawerItem;
import com.wellevex.EuropeanBeauty.R;

import java.io.IOException;
import java.util.List;

/**
 * Rows of the side drawer; the row at selectedItem is highlighted.
 */
public class DrawerAdapter extends BaseAdapter {
	public static int selectedItem = 0;

	private static final int ICON_SIZE = 48;

	private final Context context;
	private final List<DrawerItem> items;
	private final ImageLoader imageLoader;

	public DrawerAdapter(Context context, List<DrawerItem> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
		DrawerItem item = items.get(position);
		((TextView) view.findViewById(R.id.drawertext)).setText(item.getText());
		ImageView flagView = (ImageView) view.findViewById(R.id.drawerflag);
		try {
			((ImageView) view.findViewById(R.id.drawericon))
					.setImageBitmap(imageLoader.load(item.getIcon(), null, ICON_SIZE, ICON_SIZE));
			flagView.setImageBitmap(item.getFlag() == 0 ? null
					: imageLoader.load(item.getFlag(), null, ICON_SIZE, ICON_SIZE));
		} catch (IOException e) {
			e.printStackTrace();
		}
		view.setBackgroundColor(position == selectedItem ? 0xFF455A64 : 0x00000000);
		return view;
	}
}
