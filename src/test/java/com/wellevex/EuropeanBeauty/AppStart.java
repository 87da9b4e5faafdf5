/*
 * Builds the activity through its full start-up, creates the services it started and drains the
 * main looper. It then reads the title and draws the decor view into a bitmap saved as PNG.
 */
package com.wellevex.EuropeanBeauty;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts MainActivity (or the activity named by
 * -Dactivity), prints the title shown and writes a picture of the window to target/start.png.
 * Not named like a test, so only `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "MainActivity");
		// An unqualified name is taken from the app's package; asSubclass fails on a class that is
		// not an Activity.
		Class<? extends Activity> type = Class.forName(name.contains(".") ? name
				: "com.wellevex.EuropeanBeauty." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// As a device would, run the services the activity starts.
		for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null;) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(Service.class), service).create();
		}
		// Runs the work that the activity and services posted to the main thread before the window
		// is read.
		shadowOf(getMainLooper()).idle();

		TextView title = (TextView) activity.findViewById(R.id.titlebattext);
		System.out.println("Title: " + (title != null ? title.getText() : activity.getTitle()));

		View window = activity.getWindow().getDecorView();
		// The size comes from the decor view's layout during setup.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// Resolved against the working directory; the folder must already exist.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Window: " + file.getAbsolutePath());
	}
}
