/*
 * Walks the app as a device would, one screen per pass. Each pass builds the activity named by the
 * previous pass's started intent, lets it load and saves a picture of its window. It then fires
 * delayed starts and takes the next started intent. The walk ends after ten screens or when a
 * screen starts nothing. NATIVE graphics mode is what lets view.draw produce real pixels.
 */
package com.hx.jianzhu.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.storage.AppConfig;

/**
 * The start command (README): starts the replacement server, launches the manifest's launcher activity as a
 * device would, lets the splash delay pass, follows each activity it starts and writes a PNG of each screen to
 * target/screens/. Not part of the plain test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestEnv.server();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// 1.5 s of looper work and real time lets the screen's server requests return before
			// the picture is taken.
			TestEnv.settle(1500);
			shot(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			// Advancing the main looper's clock by the splash delay fires postDelayed starts such
			// as the splash screen's.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.SPLASH_DELAY_MS));
			TestEnv.settle(500);
			// Read from the application's shadow so that starts from any context count; each
			// intent is handed out only once.
			intent = shadowOf(app).getNextStartedActivity();
			System.out.println("screen " + screen + ": " + activity.getClass().getName());
		}
	}

	private static void shot(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects a width or height of zero, which a window not yet laid out can
		// report.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
