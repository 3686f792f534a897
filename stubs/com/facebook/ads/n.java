// Stand-in for the ad service's interstitial listener: no ad ever loads here.
package com.facebook.ads;

public interface n {
	void a(a ad);

	void a(a ad, c error);

	void b(a ad);

	void c(a ad);

	void d(a ad);

	void e(a ad);
}
