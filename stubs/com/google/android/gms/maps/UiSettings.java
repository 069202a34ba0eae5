// Stand-in for the maps renderer's UI settings: the four switches the app turns on are only
// kept, as nothing is drawn here.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean a, b, c, d;

    UiSettings() {
    }

    public void a(boolean enabled) {
        a = enabled;
    }

    public void b(boolean enabled) {
        b = enabled;
    }

    public void c(boolean enabled) {
        c = enabled;
    }

    public void d(boolean enabled) {
        d = enabled;
    }
}
