/*
 * Works out where a Request's resource lives: getResources picks the Resources to read from, then
 * getResourceId finds the id in them, and each fails with FileNotFoundException.
 */
package com.melvinor.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.util.List;

final class Utils {
	private Utils() {
	}

	/**
	 * The app's own resources for a resource id, else those of the package named by the URI's
	 * authority.
	 */
	static Resources getResources(Context context, Request data) throws FileNotFoundException {
		if (data.resourceId != 0) {
			return context.getResources();
		}
		// An unknown package turns NameNotFoundException into FileNotFoundException.
		String pkg = data.uri.getAuthority();
		try {
			return context.getPackageManager().getResourcesForApplication(pkg);
		} catch (PackageManager.NameNotFoundException e) {
			throw new FileNotFoundException("No resources for package " + pkg + ": " + data.uri);
		}
	}

	/**
	 * The request's resource id, else the one its URI names: android.resource://pkg/id or
	 * android.resource://pkg/type/name.
	 */
	static int getResourceId(Resources resources, Request data) throws FileNotFoundException {
		if (data.resourceId != 0) {
			return data.resourceId;
		}
		List<String> segments = data.uri.getPathSegments();
		int id = 0;
		// One segment must be a decimal id; two are type, then name, looked up in the authority's
		// package. Example: drawable/icon gives getIdentifier("icon", "drawable", pkg). Any other
		// count, an unparsable number or an unknown name leaves id at 0.
		if (segments.size() == 1) {
			try {
				id = Integer.parseInt(segments.get(0));
			} catch (NumberFormatException e) {
				id = 0;
			}
		} else if (segments.size() == 2) {
			id = resources.getIdentifier(segments.get(1), segments.get(0), data.uri.getAuthority());
		}
		if (id == 0) {
			throw new FileNotFoundException("No resource id in " + data.uri);
		}
		return id;
	}
}
