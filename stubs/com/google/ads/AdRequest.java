package com.google.ads;

/**
 * Stand-in for the AdMob ad request, which is not rebuilt here: it takes the testing flag that
 * the screens set and, with no ad service behind it, has nothing to send it to.
 */
public class AdRequest {

	/**
	 * Ignores the flag, unlike AdMob's request, which keeps it.
	 */
	public void setTesting(boolean testing) {
	}
}
