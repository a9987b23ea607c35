// Stand-in for the mobile-ads SDK (see README): no ad network is reached from this build.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that never gets an ad: a plain empty View that takes no room.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // No ad network here: the banner stays empty.
    }

    public void pause() {
        // Nothing is loading or showing, so there is nothing to pause, resume or release.
    }

    public void resume() {
    }

    public void destroy() {
    }
}
