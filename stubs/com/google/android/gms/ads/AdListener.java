// Stand-in for AdMob's ad listener: no ad is ever served here, so neither hook is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    // An ad loaded.
    public void a() {
    }

    // An ad closed.
    public void c() {
    }
}
