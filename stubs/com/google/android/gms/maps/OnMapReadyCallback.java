// Stand-in for the maps renderer's ready callback: SupportMapFragment hands its GoogleMap over
// through it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
