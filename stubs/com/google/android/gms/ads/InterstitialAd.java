// Stand-in for AdMob's full-screen ad: no ad is ever served here, so it never reports loaded,
// showing does nothing and its listener never fires.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    // Whether an ad has loaded: never.
    public boolean a() {
        return false;
    }

    // Shows the loaded ad: there is none.
    public void b() {
    }
}
