// Stand-in for the ad service's interstitial listener: no ad ever loads here.
package com.facebook.ads;

public interface InterstitialAdListener {
	void onAdClicked(Ad ad);

	void onError(Ad ad, AdError error);

	void onLoggingImpression(Ad ad);

	void onAdLoaded(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
