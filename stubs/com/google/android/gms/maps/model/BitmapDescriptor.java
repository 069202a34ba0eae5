// Stand-in for the maps renderer's marker image: only the hue of a default marker, as nothing is
// drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /**
     * The Maps SDK's BitmapDescriptor has no hue getter.
     */
    public float getHue() {
        return hue;
    }
}
