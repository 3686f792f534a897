// Stand-in for the second ad service's interstitial: no ad ever loads here.
package com.google.android.gms.ads;

/**
 * Offers no way to load, unlike the library's.
 */
public class InterstitialAd {
	/** Whether an ad is loaded: never. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows nothing. */
	public void show() {
	}
}
