package com.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinor.loader.ImageLoader;
import com.theme.model.GameItem;
import com.wellevex.EuropeanBeauty.R;

import java.io.IOException;
import java.util.List;

/**
 * Rows of the games list.
 */
public class GameAdapter extends BaseAdapter {
	private static final int IMAGE_SIZE = 64;

	private final Context context;
	private final List<GameItem> games;
	private final ImageLoader imageLoader;

	public GameAdapter(Context context, List<GameItem> games) {
		this.context = context;
		this.games = games;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
		GameItem game = games.get(position);
		((TextView) view.findViewById(R.id.gamename)).setText(game.getName());
		((TextView) view.findViewById(R.id.gamedescription)).setText(game.getDescription());
		try {
			((ImageView) view.findViewById(R.id.gameimage))
					.setImageBitmap(imageLoader.load(game.getImage(), null, IMAGE_SIZE, IMAGE_SIZE));
			((ImageView) view.findViewById(R.id.gamedownload))
					.setImageBitmap(imageLoader.load(game.getDownloadIcon(), null, IMAGE_SIZE, IMAGE_SIZE));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return view;
	}
}
