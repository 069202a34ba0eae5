// Stand-in for the maps renderer's marker: it keeps its place, title, icon and visibility, and
// the info window view that the map's adapter gives it; nothing is drawn here.
package com.google.android.gms.maps.model;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final String title;
    private final BitmapDescriptor icon;
    private LatLng position;
    private boolean visible;
    private boolean infoWindowShown;
    private View infoWindow;

    // Takes the options' values as they are now; later changes to the options don't reach it.
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        title = options.getTitle();
        icon = options.getIcon();
        position = options.getPosition();
        visible = options.isVisible();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        map.getMarkers().remove(this);
    }

    // As the renderer does, the window is built when the map next draws, after the current task on
    // the main thread: the map's adapter gives the whole window, or else its contents.
    public void showInfoWindow() {
        // The flag is set even for a hidden marker, and nothing here clears it; the Maps SDK shows
        // the window only for a visible marker.
        infoWindowShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            infoWindow = null;
            GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
            if (adapter != null) {
                infoWindow = adapter.getInfoWindow(this);
                if (infoWindow == null) {
                    infoWindow = adapter.getInfoContents(this);
                }
            }
        });
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    // The view the adapter gave when the info window last showed; null without an adapter.
    public View getInfoWindow() {
        return infoWindow;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
