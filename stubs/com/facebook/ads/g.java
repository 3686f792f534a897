// Stand-in for the ad service's banner: a plain empty view, no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class g extends View {
	public g(Context context, String placementId, f size) {
		super(context);
	}

	/** Loads nothing. */
	public void a() {
	}
}
