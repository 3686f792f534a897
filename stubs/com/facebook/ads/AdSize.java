// Stand-in for the ad service's banner sizes: no ad ever loads here.
package com.facebook.ads;

public class AdSize {
	/**
	 * Holds no width or height, unlike the library's.
	 */
	public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
