// Stand-in for the ad service's banner: a plain empty view, no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String placementId, AdSize size) {
		// Ignores placement id and size.
		super(context);
	}

	/** Loads nothing. */
	public void loadAd() {
	}
}
