/*
 * Fills each drawer row from a DrawerItem: the label, plus the icon and an optional flag loaded
 * through one ImageLoader and sampled towards 48 pixels, and a background that marks the selected
 * row. selectedItem is a static shared by every instance.
 */
package com.theme.adapter;

import android.content.Context;
import android.view.View;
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
public class DrawerAdapter extends ItemAdapter<DrawerItem> {
	public static int selectedItem = 0;

	private static final int ICON_SIZE = 48;

	private final ImageLoader imageLoader;

	public DrawerAdapter(Context context, List<DrawerItem> items) {
		super(context, items, R.layout.drawer_item);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View view, DrawerItem item, int position) {
		((TextView) view.findViewById(R.id.drawertext)).setText(item.getText());
		ImageView flagView = (ImageView) view.findViewById(R.id.drawerflag);
		try {
			((ImageView) view.findViewById(R.id.drawericon))
					.setImageBitmap(imageLoader.load(item.getIcon(), null, ICON_SIZE, ICON_SIZE));
			// A zero flag sets null, so a recycled row drops the previous row's flag.
			flagView.setImageBitmap(item.getFlag() == 0 ? null
					: imageLoader.load(item.getFlag(), null, ICON_SIZE, ICON_SIZE));
		} catch (IOException e) {
			// A load failure leaves the remaining images as they were; the background below is
			// still set.
			e.printStackTrace();
		}
		view.setBackgroundColor(position == selectedItem ? 0xFF455A64 : 0x00000000);
	}
}
