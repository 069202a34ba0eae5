// Stand-in for AdMob's full-screen ad: no ad is ever served here, so it never reports loaded,
// showing does nothing and its listener never fires.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Fetches nothing, unlike AdMob, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    // Never: no ad loads here.
    public boolean isLoaded() {
        return false;
    }

    // There is no loaded ad to show.
    public void show() {
    }
}
