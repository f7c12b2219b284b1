/*
 * Shows a torch switch as two swapped layouts. Tapping the off image shows the on layout and puts
 * the flash in torch mode, and tapping the on image reverses this. The two activities hold one
 * camera handle at a time, so each way out of this screen releases it before leaving. A parameters
 * object read once in onCreate is edited and pushed back on each toggle. On devices without a
 * flash no listeners are attached, and a dialog ends the activity.
 */
package com.belvolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MainActivity extends Activity {
	ImageView imgOff, imgOn;
	RelativeLayout lytON, lytOFF;
	Button cmdSettingsOff, cmdSettingsOn;
	CountDownTimer count;
	private boolean isFlashOn = false, hasFlash;
	Camera camera;
	Parameters p;

	/**
	 * Set to 1 when the torch is switched on; being static, it keeps its value across instances of
	 * this activity.
	 */
	static int flag = 0;
	static int pause = 0;
	static int i = 0;
	static int j = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Initialize view objects from your layout
		imgOff = findViewById(R.id.img_Off);
		imgOn = findViewById(R.id.img_On);
		cmdSettingsOff = findViewById(R.id.cmdSetingsOff);
		cmdSettingsOn = findViewById(R.id.cmdSettingsOn);
		lytON = findViewById(R.id.lytOn);
		lytOFF = findViewById(R.id.lytOFF);
		// Only the off layout is visible at start, so the first tap the user can make is on the
		// off image.
		lytON.setVisibility(View.GONE);
		// google adds code
		AdView mAdView = findViewById(R.id.adMob1);
		AdRequest mAdRequest = new AdRequest();
		// Test mode requests test ads rather than live ones.
		mAdRequest.setTesting(true);
		mAdView.loadAd(mAdRequest);
		// The parameters read from this first handle are applied to the reopened camera by the
		// click listeners; the camera stays open until the back key, a settings button or the
		// error dialog's OK releases it.
		camera = Camera.open();
		p = camera.getParameters();
		camera.release();
		getPackageManager();
		camera = Camera.open();
		// First check if device is supporting flashlight or not
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		// Without a flash the image and settings listeners below are never set, so tapping the
		// images does nothing.
		if (!hasFlash) {
			// device doesn't support flash
			// Show alert message and close the application
			AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
					.create();
			alert.setTitle("Error!");
			alert.setMessage("Sorry ,your Device do not Support flash Light");
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// closing the application
					camera.release();
					finish();
				}
			});
			alert.show();
		} else {
			imgOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					flag = 1;
					lytON.setVisibility(View.VISIBLE);
					lytOFF.setVisibility(View.GONE);
					// setFlashMode only changes the local parameters; setParameters is what
					// applies the mode to the open camera.
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					isFlashOn = true;
				}
			});
			imgOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lytOFF.setVisibility(View.VISIBLE);
					lytON.setVisibility(View.GONE);
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					isFlashOn = false;
				}
			});
			cmdSettingsOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// SettingsOnOff opens the camera in its own onCreate, so the handle is
					// released before starting it; both settings buttons do the same.
					camera.release();
					MainActivity.this.finish();
					Intent mIntent = new Intent(getApplicationContext(),
							SettingsOnOff.class);
					startActivity(mIntent);
				}
			});
			cmdSettingsOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					camera.release();
					MainActivity.this.finish();
					Intent mIntent = new Intent(getApplicationContext(),
							SettingsOnOff.class);
					startActivity(mIntent);
				}
			});
		}
	}// oncreate ends

	// key board handling
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check keeps a held back key from releasing the camera more than once;
		// the key is still passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			camera.release();
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

} // class ends
