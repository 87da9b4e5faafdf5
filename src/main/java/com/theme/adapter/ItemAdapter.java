/*
 * Base BaseAdapter for the app's lists: subclasses give a layout and bind. getView reuses a
 * recycled view or inflates the layout, then calls bind to overwrite it.
 */
package com.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of items, each shown in a view inflated from one layout and filled by bind.
 */
abstract class ItemAdapter<T> extends BaseAdapter {
	private final Context context;
	private final List<T> items;
	private final int layout;

	ItemAdapter(Context context, List<T> items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	protected abstract void bind(View view, T item, int position);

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
		// Ids are positions, so they don't stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view still shows its previous item, so bind must set every field it uses.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false);
		bind(view, items.get(position), position);
		return view;
	}
}
