// Stand-in for the ad service's interstitial: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	/**
	 * Ignores both arguments.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	/** Sets the listener, which is never called. */
	public void setAdListener(InterstitialAdListener listener) {
	}

	/** Loads nothing. */
	public void loadAd() {
	}

	/** Whether an ad is loaded: never. */
	public boolean isAdLoaded() {
		return false;
	}

	/** Shows nothing. */
	public void show() {
	}
}
