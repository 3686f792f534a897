// Stand-in for the ad service's interstitial: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class k {
	public k(Context context, String placementId) {
	}

	/** Sets the listener, which is never called. */
	public void a(n listener) {
	}

	/** Loads nothing. */
	public void a() {
	}

	/** Whether an ad is loaded: never. */
	public boolean b() {
		return false;
	}

	/** Shows nothing. */
	public void c() {
	}
}
