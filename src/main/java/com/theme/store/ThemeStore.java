/*
 * Reads and writes one int in private SharedPreferences; reads return 0, the home screen, until
 * something is stored. apply updates the in-memory value at once and writes to disk later.
 */
package com.theme.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the screen being shown (0 home, 1 theme grid) in SharedPreferences.
 */
public class ThemeStore {
	private static final String PREFS = "theme_store";
	private static final String CURRENT_THEME = "current_theme";

	private final SharedPreferences prefs;

	public ThemeStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public int getCurrentTheme() {
		return prefs.getInt(CURRENT_THEME, 0);
	}

	public void setCurrentTheme(int theme) {
		prefs.edit().putInt(CURRENT_THEME, theme).apply();
	}
}
