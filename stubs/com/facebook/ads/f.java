// Stand-in for the ad service's banner sizes: no ad ever loads here.
package com.facebook.ads;

public class f {
	public static final f c = new f();
}
