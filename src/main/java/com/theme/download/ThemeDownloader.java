/*
 * Fetches the pack list and pack images over plain URL streams. loadPacks reads the whole feed
 * into memory, parses it as a UTF-8 JSON array and numbers the packs by position. downloadTheme
 * saves one image into a folder, named by the URL's last path segment. Both use copy, which leaves
 * closing the streams to the caller.
 */
package com.theme.download;

import android.net.Uri;

import com.theme.model.PackItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the theme feed, a JSON array of {"url", "name"}, and downloads pack images.
 */
public class ThemeDownloader {
	/** The feed's URL, unless the system property theme.feed names another. */
	public static final String DEFAULT_FEED = "http://apps.example/themes";

	public static List<PackItem> loadPacks() throws IOException, JSONException {
		ByteArrayOutputStream json = new ByteArrayOutputStream();
		InputStream in = new URL(System.getProperty("theme.feed", DEFAULT_FEED)).openStream();
		try {
			copy(in, json);
		} finally {
			in.close();
		}
		JSONArray entries = new JSONArray(json.toString("UTF-8"));
		List<PackItem> packs = new ArrayList<PackItem>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// A missing url or name throws JSONException, so one bad entry fails the whole list.
			packs.add(new PackItem(entry.getString("url"), entry.getString("name"), i));
		}
		return packs;
	}

	/**
	 * Saves the URL's content as dir/<last path segment>, unless a non-empty file is already
	 * there, and returns that file's Uri.
	 */
	public static Uri downloadTheme(String url, File dir) throws IOException {
		File file = new File(dir, Uri.parse(url).getLastPathSegment());
		// A non-empty file counts as downloaded and is never fetched again; an empty one is
		// overwritten.
		if (!file.exists() || file.length() == 0) {
			dir.mkdirs();
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
		}
		return Uri.fromFile(file);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads until end of stream, 8 KB at a time.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
