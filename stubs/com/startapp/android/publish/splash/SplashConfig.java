/*
 * Stand-in for the StartApp ad SDK, which cannot be had here: it shows no ads and uses no network.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		DEEP_BLUE
	}

	/**
	 * Stores nothing and returns this.
	 */
	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}
}
