/*
 * Drives MainActivity under Robolectric with and without a camera flash: which layout shows, the
 * error dialog that closes the app, the images that switch the torch, the settings button and the
 * back key. Tests read the activity's camera field to check the flash mode and that it was
 * released.
 */
package com.belvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera.Parameters;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The flash feature must be set before the build: setup runs the activity up to resume, and
	 * its flash check is done by then.
	 */
	private MainActivity start(boolean hasFlash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void withFlashTheOffLayoutShows() {
		MainActivity activity = start(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lytOFF).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lytOn).getVisibility());
	}

	@Test
	public void withoutFlashTheErrorDialogClosesTheApp() {
		MainActivity activity = start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sorry ,your Device do not Support flash Light",
				shadowOf(dialog).getMessage().toString());
		// The click only queues the dialog's button handler on the main looper; the idle runs it,
		// and without it the activity would not be finishing yet.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity.camera).isReleased());
	}

	@Test
	public void tappingTheImagesSwitchesTheTorchAndTheLayouts() {
		MainActivity activity = start(true);
		// The off image lights the torch and swaps to the on layout; the on image reverses both.
		activity.findViewById(R.id.img_Off).performClick();
		assertEquals(Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lytOn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lytOFF).getVisibility());

		activity.findViewById(R.id.img_On).performClick();
		assertEquals(Parameters.FLASH_MODE_OFF, activity.camera.getParameters().getFlashMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lytOFF).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lytOn).getVisibility());
	}

	@Test
	public void aSettingsButtonOpensTheSettingsScreen() {
		MainActivity activity = start(true);
		activity.findViewById(R.id.cmdSetingsOff).performClick();
		assertTrue(shadowOf(activity.camera).isReleased());
		assertTrue(activity.isFinishing());
		assertEquals(SettingsOnOff.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBackKeyReleasesTheCameraAndFinishes() {
		MainActivity activity = start(true);
		// Both halves of the key press are sent, so the test holds whether the activity acts on
		// the down or the up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity.camera).isReleased());
		assertTrue(activity.isFinishing());
	}
}
