/*
 * Builds the app's launcher activity under Robolectric on a device that reports a camera flash,
 * draws its whole window into a bitmap and writes that bitmap to a PNG file, printing where it
 * went.
 */
package com.belvolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the launcher's part on a device with a camera flash and saves what the screen
 * shows as target/screen.png. Run by `mvn -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Set before the activity is built, since without a flash the main screen shows an error
		// dialog instead of its layout.
		shadowOf(context.getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH, true);
		// Resolves the manifest's launcher entry; this gives null when there is none, which makes
		// the next step fail.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Draws real pixels only because of the NATIVE graphics mode set on the class.
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as " + file.getAbsolutePath());
	}
}
