/*
 * Drives the camera flash three ways: a strobe whose rate is picked on a seek bar, an SOS pattern
 * started and stopped by image taps, and a shake toggle fed by the accelerometer. Strobe and SOS
 * run as chains of timers that each flip the torch and schedule the next. Only the latest timer is
 * held in count, so cancelling count stops whichever chain is running. All modes write the same
 * parameters object and the static isflashOn flag.
 */
package com.belvolia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SettingsOnOff extends Activity implements SensorEventListener {
	/**
	 * Holds the most recently started timer; every blink step replaces it, so an earlier timer
	 * left running could no longer be cancelled.
	 */
	CountDownTimer count;
	Button button_off, cmd_on;
	ImageView imgSos;
	private SensorManager mSensorManager;
	private long lastUpdate;
	Camera camera;
	int kimi = 0;
	/**
	 * Counts taps on the SOS image; an odd count starts SOS and an even count stops it.
	 */
	int click = 0;
	int i = 0;
	Parameters p;
	private SeekBar mSeekBar;
	TextView lblBack;
	/**
	 * 0 until the seek bar is first released, 1 after any release, 2 after SOS is started without
	 * prior seek bar use.
	 */
	int seekvalue = 0;
	static int progress_main;
	Sensor mAccelerometer;
	int k = 0;
	int counter = 0;
	int sos = 0;
	public static boolean isflashOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_on_off);
		// google adds code
		AdView mAdView = findViewById(R.id.adMob1);
		AdRequest mAdRequest = new AdRequest();
		mAdRequest.setTesting(true);
		mAdView.loadAd(mAdRequest);
		
		camera = Camera.open();
		p = camera.getParameters();
		camera.release();
		getPackageManager();
		camera = Camera.open();

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		imgSos = findViewById(R.id.imgSos);
		mSeekBar = findViewById(R.id.seekSpeed);
		mSeekBar.setEnabled(true);
		button_off = findViewById(R.id.cmdOff);
		cmd_on = findViewById(R.id.cmdOn);
		imgSos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				click++;
				// An even tap stops the SOS chain, turns the torch off and hands control back to
				// the seek bar.
				if (click % 2 == 0) {
					count.cancel();
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					isflashOn = false;
					mSeekBar.setEnabled(true);
				} else if (seekvalue == 1 && click % 2 != 0) {
					mSeekBar.setEnabled(false);
					mSeekBar.setProgress(0);
					// the seek bar may have been released at 0 without starting a timer
					if (count != null) {
						count.cancel();
					}
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					isflashOn = false;
					SOShz(3, true);
					WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
					getWindow().setAttributes(params);
				} else if (seekvalue == 1 && click % 2 == 0) {
					count.cancel();
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					isflashOn = false;
					mSeekBar.setEnabled(true);
				} else {
					mSeekBar.setEnabled(false);
					mSeekBar.setProgress(0);
					SOShz(3, true);
					WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
					getWindow().setAttributes(params);
					// Setting 2 keeps later odd taps on this branch until the seek bar is released
					// again.
					seekvalue = 2;
				}
			}
		});// end of imgsos

		cmd_on.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSensorManager.registerListener(SettingsOnOff.this,
						mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}); 

		button_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops shake toggling and turns the torch off if lit; a running strobe or SOS
				// timer is left alone.
				mSensorManager.unregisterListener(SettingsOnOff.this, mAccelerometer);
				if (isflashOn) {
					simpleoff();
				}
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only stored here; the strobe changes in onStopTrackingTouch, so dragging across
				// values does not restart the timer at each step.
				progress_main = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				get_progress(progress_main);
			}
		});
	}// ends on create

	/**
	 * Maps the released seek bar value to a strobe rate: 1 and 5 both give 5 Hz, and 2 to 10 give
	 * that many Hz. 0 just stops a running strobe, and any other value calls off(). When k is 1,
	 * each case cancels the existing chain first, since onoffhz overwrites count.
	 */
	private void get_progress(int progress) {
		seekvalue = 1;
		switch (progress) {
		case 1:
			if (k == 1) {
				off();
			}
			onoffhz(5, true);
			break;
		case 2:
			if (k == 1) {
				off();
			}
			onoffhz(2, true);
			break;
		case 3:
			if (k == 1) {
				off();
			}
			onoffhz(3, true);
			break;
		case 4: {
			if (k == 1) {
				off();
			}
			onoffhz(4, true);
			break;
		}

		case 0: {
			if (sos == 1 && k == 1) {
				off();
			}
			if (k == 1) {
				off();
			}
			break;
		}
		case 5: {
			if (k == 1)
				off();
			onoffhz(5, true);
		}
			break;
		case 6: {
			if (k == 1)
				off();
			onoffhz(6, true);
		}
			break;
		case 7: {
			if (k == 1)
				off();
			onoffhz(7, true);
		}
			break;
		case 8: {
			if (k == 1)
				off();
			onoffhz(8, true);
		}
			break;
		case 9: {
			if (k == 1)
				off();
			onoffhz(9, true);
		}
			break;
		case 10: {
			if (k == 1)
				off();
			onoffhz(10, true);
		}
			break;
		default:
			off();
			break;
		}
	}

	private void onoffhz(final int hz, final boolean onoff) {
		k = 1;
		// Integer milliseconds per toggle: for hz 4 the torch flips every 250 ms, a full on-off
		// cycle of 500 ms; for hz 3 it is 333 ms.
		final int period = (1000 / hz);
		// Each timer serves as a one-shot delay: onTick is empty, and onFinish flips the torch and
		// starts the next timer, so the chain runs until count is cancelled.
		count = new CountDownTimer(period, 1000) {
			@Override
			public void onTick(long l) {
			}

			@Override
			public void onFinish() {
				if (isflashOn) {
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					isflashOn = false;
				} else {
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					isflashOn = true;
				}
				onoffhz(hz, true);
			}
		};
		count.start();
	}

	/**
	 * Stops the current chain and forces the torch off; get_progress calls it before a new rate or
	 * on 0.
	 */
	private void off() {
		count.cancel();
		p.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(p);
		isflashOn = false;
	}

	/**
	 * Turns the torch off without touching any timer; the off button and the shake handler use it.
	 */
	public void simpleoff() {
		p.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(p);
		isflashOn = false;
	}

	public void on() {
		p.setFlashMode(Parameters.FLASH_MODE_TORCH);
		camera.setParameters(p);
		isflashOn = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the first back press so the superclass does not handle it as
		// well; repeats fall through to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (count != null) {
				count.cancel();
			}
			mSensorManager.unregisterListener(this, mAccelerometer);
			camera.release();
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back returns to MainActivity, which opens the camera again, so the timer, the shake
		// listener and the camera are released first in onKeyDown and in the back menu item.
		Intent mIntent = new Intent(this, MainActivity.class);
		startActivity(mIntent);
		finish();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			getAccelerometer(event);

	}

	private void getAccelerometer(SensorEvent event) {
		float[] values = event.values;
		float x = values[0];
		float y = values[1];
		float z = values[2];
		// Squared magnitude in units of g squared is about 1 when the phone is still. The
		// threshold of 2 therefore needs a magnitude of at least √2·g, about 13.9 m/s².
		float accelerationSquare = (x * x + y * y + z * z)
				/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
		long actualTime = System.currentTimeMillis();
		if (accelerationSquare >= 2)
		{
			// Readings within 200 ms of the last toggle are ignored, so one shake does not flip
			// the torch several times. lastUpdate starts at 0, so the first strong reading always
			// toggles.
			if (actualTime - lastUpdate < 200) {
				return;
			} else {
				lastUpdate = actualTime;
				if (isflashOn) {
					simpleoff();
				} else {
					on();
				}
			}

		}
	}

	/**
	 * Runs the SOS blink chain the same way as onoffhz; it is called with 3, so the torch flips
	 * every 333 ms.
	 */
	private void SOShz(final int hz, final boolean onoff) {
		i = 1;
		final int period = (1000 / hz);
		count = new CountDownTimer(period, 1000) {
			@Override
			public void onTick(long l) {
			}

			@Override
			public void onFinish() {

				if (isflashOn) {
					Log.i("thread", "method" + hz);
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					isflashOn = false;
					// counter rises here and again after rescheduling, so it grows by two per off
					// toggle and one per on toggle; reaching 9 at an off toggle pauses 3000 ms on
					// a timer held in count, then restarts from 0.
					counter++;

					if (counter >= 9) {
						counter = 0;
						count = new CountDownTimer(3000, 1000) {
							@Override
							public void onTick(long l) {
							}

							@Override
							public void onFinish() {
								SOShz(hz, true);
								counter++;
							}
						};
						count.start();
						return;
					}
				} else {
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					isflashOn = true;
				}
				SOShz(hz, true);
				counter++;
			}
		};
		count.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings_on_off, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		// Performs the same release as the back key, then starts MainActivity directly.
		case R.id.back:
			if (count != null) {
				count.cancel();
			}
			mSensorManager.unregisterListener(this, mAccelerometer);
			camera.release();
			Intent mIntent = new Intent(this, MainActivity.class);
			startActivity(mIntent);
			finish();
		}
		return true;
	}
}
