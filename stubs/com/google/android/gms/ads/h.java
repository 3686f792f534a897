// Stand-in for the second ad service's interstitial: no ad ever loads here.
package com.google.android.gms.ads;

public class h {
	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Shows nothing. */
	public void b() {
	}
}
