/*
 * Immutable drawer row. icon and flag are drawable ids passed to ImageLoader, and the two-argument
 * constructor sets flag to 0, which means none.
 */
package com.theme.model;

/**
 * One row of the side drawer: an icon, its label and an optional flag drawable (0 for none).
 */
public class DrawerItem {
	private final int icon;
	private final String text;
	private final int flag;

	public DrawerItem(int icon, String text) {
		this(icon, text, 0);
	}

	public DrawerItem(int icon, String text, int flag) {
		this.icon = icon;
		this.text = text;
		this.flag = flag;
	}

	public int getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}

	public int getFlag() {
		return flag;
	}
}
