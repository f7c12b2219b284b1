/*
 * Runs SettingsOnOff under Robolectric and steps the main looper's clock to check when the torch,
 * read through the camera's flash mode, goes on and off: the speed bar strobe, SOS, shake toggling
 * with a fake accelerometer, and the two ways back to MainActivity, which must stop everything and
 * start it once.
 */
package com.belvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SettingsOnOffTest {

	@Before
	public void torchStartsOff() {
		// the flag is static, and Robolectric keeps static fields from one test to the next
		SettingsOnOff.isflashOn = false;
	}

	private static SettingsOnOff start() {
		return Robolectric.buildActivity(SettingsOnOff.class).setup().get();
	}

	/**
	 * Runs every main-looper task due within the span and leaves later ones queued, so a test can
	 * stop one millisecond short of a toggle.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static boolean lit(SettingsOnOff activity) {
		return Parameters.FLASH_MODE_TORCH.equals(activity.camera.getParameters().getFlashMode());
	}

	private static SeekBar bar(SettingsOnOff activity) {
		return activity.findViewById(R.id.seekSpeed);
	}

	/**
	 * setProgress alone never fires onStopTrackingTouch, so the activity's own listener is called
	 * directly, as when a finger lifts.
	 */
	private static void release(SettingsOnOff activity, int progress) {
		SeekBar bar = bar(activity);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void theSpeedBarStrobesTheTorch() {
		SettingsOnOff activity = start();
		// At speed 4 the torch first lights 250 ms after the release and goes off again 250 ms
		// later, at 500.
		release(activity, 4);
		idle(249);
		assertFalse(lit(activity));
		idle(1);
		assertTrue(lit(activity));
		idle(250);
		assertFalse(lit(activity));

		// Released at 1 at 500, the strobe restarts and lights 200 ms later, at 700.
		release(activity, 1);
		idle(199);
		assertFalse(lit(activity));
		idle(1);
		assertTrue(lit(activity));

		release(activity, 0);
		assertFalse(lit(activity));
		idle(1000);
		assertFalse(lit(activity));
	}

	@Test
	public void theSosImageBlinksWithAPauseUntilTappedAgain() {
		SettingsOnOff activity = start();
		bar(activity).setProgress(3);
		long tapped = SystemClock.uptimeMillis();
		activity.findViewById(R.id.imgSos).performClick();
		assertFalse(bar(activity).isEnabled());
		assertEquals(0, bar(activity).getProgress());
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
		// the tap itself moves Robolectric's clock, so the wait counts from before it
		idle(tapped + 332 - SystemClock.uptimeMillis());
		assertFalse(lit(activity));
		idle(1);
		assertTrue(lit(activity));
		idle(333);
		assertFalse(lit(activity));

		// the eighth toggle ends a round; the next starts 3 s later, without holding the thread
		long before = System.nanoTime();
		// Toggles come every 333 ms: toggles three to seven, at 999 to 2331, leave it lit, the
		// eighth at 2664 puts it out, and the next round lights 3333 ms later, at 5997, which is
		// the 3000 ms pause plus one step.
		idle(5 * 333);
		assertTrue(lit(activity));
		idle(333);
		assertFalse(lit(activity));
		idle(3332);
		assertFalse(lit(activity));
		idle(1);
		assertTrue(lit(activity));
		assertTrue(System.nanoTime() - before < 3_000_000_000L);

		// A second tap ends SOS: the torch goes off, the bar is enabled again, and no toggle
		// follows.
		activity.findViewById(R.id.imgSos).performClick();
		assertFalse(lit(activity));
		assertTrue(bar(activity).isEnabled());
		idle(1000);
		assertFalse(lit(activity));
	}

	@Test
	public void sosStopsARunningStrobeFirst() {
		SettingsOnOff activity = start();
		release(activity, 4);
		// SOS tapped at 250 ms puts the strobe out and counts its 333 ms from the tap, so it
		// lights at 250 + 83.
		idle(250);
		assertTrue(lit(activity));
		activity.findViewById(R.id.imgSos).performClick();
		assertFalse(lit(activity));
		assertEquals(0, bar(activity).getProgress());
		idle(250);
		assertFalse(lit(activity));
		idle(83);
		assertTrue(lit(activity));
	}

	private static SensorManager sensors() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager has no sensors by default, so the accelerometer is added
		// before the activity starts.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	@Test
	public void shakingTogglesTheTorchWhileShakeIsOn() throws InterruptedException {
		SensorManager sensors = sensors();
		SettingsOnOff activity = start();
		activity.findViewById(R.id.cmdOn).performClick();

		// A 1.5 g reading lights the torch; a second jolt right after does not put it out, and
		// after a real 250 ms sleep a plain 1 g reading leaves it lit.
		accelerate(sensors, 1.5f);
		assertTrue(lit(activity));
		accelerate(sensors, 1.5f);
		assertTrue(lit(activity));
		Thread.sleep(250);
		accelerate(sensors, 1f);
		assertTrue(lit(activity));

		activity.findViewById(R.id.cmdOff).performClick();
		assertFalse(lit(activity));
		assertFalse(shadowOf(sensors).hasListener(activity));
	}

	private static void accelerate(SensorManager sensors, float g) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, 0, g * SensorManager.GRAVITY_EARTH })
				.build());
	}

	/**
	 * After 400 ms, longer than a strobe or SOS step, nothing relights, and the null second
	 * getNextStartedActivity shows MainActivity was started only once.
	 */
	private static void assertBackToMain(SettingsOnOff activity, SensorManager sensors) {
		assertTrue(shadowOf(activity.camera).isReleased());
		assertFalse(shadowOf(sensors).hasListener(activity));
		idle(400);
		assertFalse(lit(activity));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBackKeyReturnsToTheMainScreenOnce() {
		SensorManager sensors = sensors();
		SettingsOnOff activity = start();
		activity.findViewById(R.id.cmdOn).performClick();
		release(activity, 4);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertBackToMain(activity, sensors);
	}

	@Test
	public void theBackMenuItemReturnsToTheMainScreen() {
		SensorManager sensors = sensors();
		SettingsOnOff activity = start();
		activity.findViewById(R.id.cmdOn).performClick();
		activity.findViewById(R.id.imgSos).performClick();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Back", menu.findItem(R.id.back).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.back);
		assertBackToMain(activity, sensors);
	}

	@Test
	public void releasingAtZeroOnAReopenedScreenDoesNotCrash() {
		SettingsOnOff first = start();
		release(first, 4);
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		SettingsOnOff second = start();
		// dragged up and back down to 0 before the release
		bar(second).setProgress(1);
		release(second, 0);
		assertFalse(lit(second));
	}
}
