// Stand-in for the mobile-ads SDK (see README): no ad network is reached from this build.
package com.google.android.gms.ads;

/**
 * Told what became of an ad. The stand-in only ever calls onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
