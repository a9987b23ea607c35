// Stand-in for the mobile-ads SDK (see README): no ad network is reached from this build.
package com.google.android.gms.ads;

/**
 * A banner's size; the stand-in draws no banner, so only the size the app names is here.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
