// Stand-in for the ad service's error type: no ad ever loads here.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the library's.
 */
public class AdError {
}
