/*
 * Immutable games row. image and downloadIcon are drawable ids that GameAdapter loads as bitmaps,
 * while name and description are shown as text.
 */
package com.theme.model;

/**
 * One row of the games list: image, name, description and download icon.
 */
public class GameItem {
	private final int image;
	private final String name;
	private final String description;
	private final int downloadIcon;

	public GameItem(int image, String name, String description, int downloadIcon) {
		this.image = image;
		this.name = name;
		this.description = description;
		this.downloadIcon = downloadIcon;
	}

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getDownloadIcon() {
		return downloadIcon;
	}
}
