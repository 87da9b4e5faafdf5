/*
 * Fills each games row from a GameItem: name and description as text, and image and download icon
 * as resource bitmaps loaded through one ImageLoader and sampled towards 64 pixels.
 */
package com.theme.adapter;

import android.content.Context;
import android.view.View;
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
public class GameAdapter extends ItemAdapter<GameItem> {
	/**
	 * A target, not an exact size: sampling keeps each side at least this large.
	 */
	private static final int IMAGE_SIZE = 64;

	private final ImageLoader imageLoader;

	public GameAdapter(Context context, List<GameItem> games) {
		super(context, games, R.layout.game_item);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View view, GameItem game, int position) {
		((TextView) view.findViewById(R.id.gamename)).setText(game.getName());
		((TextView) view.findViewById(R.id.gamedescription)).setText(game.getDescription());
		// An IOException from either load skips the rest of this block; the texts are already set
		// by then.
		try {
			((ImageView) view.findViewById(R.id.gameimage))
					.setImageBitmap(imageLoader.load(game.getImage(), null, IMAGE_SIZE, IMAGE_SIZE));
			((ImageView) view.findViewById(R.id.gamedownload))
					.setImageBitmap(imageLoader.load(game.getDownloadIcon(), null, IMAGE_SIZE, IMAGE_SIZE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
