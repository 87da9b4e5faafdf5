/*
 * Shows three identical game entries in a ListView. onCreate builds the list before any view
 * exists, and onCreateView then wraps that same list in a GameAdapter, so onCreate has to have run
 * before onCreateView.
 */
package com.wellevex.EuropeanBeauty;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.theme.adapter.GameAdapter;
import com.theme.model.GameItem;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends Fragment {

	private List<GameItem> games;
	private ListView listView;
	private GameAdapter gameAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.gamefragement, container, false);
		listView = (ListView) view.findViewById(R.id.gamelistview);
		gameAdapter = new GameAdapter(getActivity(), games);
		listView.setAdapter(gameAdapter);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All three entries carry the same image, title, text and download icon, so the list shows
		// three equal rows.
		games = new ArrayList<GameItem>();
		GameItem game1 = new GameItem(R.drawable.game, "Clash of King",
				"Calsh ok king is a new real time straegy game for where",
				R.drawable.ic_download);
		GameItem game2 = new GameItem(R.drawable.game, "Clash of King",
				"Calsh ok king is a new real time straegy game for where",
				R.drawable.ic_download);
		GameItem game3 = new GameItem(R.drawable.game, "Clash of King",
				"Calsh ok king is a new real time straegy game for where",
				R.drawable.ic_download);

		games.add(game1);
		games.add(game2);
		games.add(game3);

		super.onCreate(savedInstanceState);
	}

}
