package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob ad view, which is not rebuilt here: an empty view that the layouts
 * inflate and that takes ad requests without showing any ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing here, while AdMob's AdView fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
