// Stand-in for the ad service's ad type: no ad ever loads here.
package com.facebook.ads;

public interface Ad {
}
