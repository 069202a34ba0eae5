// Stand-in for AdMob's ad listener: no ad is ever served here, so neither hook is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
