/*
 * Passes each screen number to ThemeStore, so the stored value is the last screen tracked by any
 * instance.
 */
package com.theme.tracking;

import android.content.Context;

import com.theme.store.ThemeStore;

/**
 * Records the screen a fragment shows, so the back key and dialogs know where the user is.
 */
public class Tracker {
	private final ThemeStore themeStore;

	public Tracker(Context context) {
		themeStore = new ThemeStore(context);
	}

	public void track(int screen) {
		themeStore.setCurrentTheme(screen);
	}
}
