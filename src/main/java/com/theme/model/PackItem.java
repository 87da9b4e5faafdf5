/*
 * Immutable entry from the theme feed. ThemeAdapter keys each cell's image by url, and index is
 * the entry's position in the feed array.
 */
package com.theme.model;

/**
 * A theme pack: the URL of its image, its package name and its index in the list it came from.
 */
public class PackItem {
	private final String url;
	private final String name;
	private final int index;

	public PackItem(String url, String name, int index) {
		this.url = url;
		this.name = name;
		this.index = index;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
