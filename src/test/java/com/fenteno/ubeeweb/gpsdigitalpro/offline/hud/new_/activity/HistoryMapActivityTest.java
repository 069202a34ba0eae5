/*
 * Robolectric tests for HistoryMapActivity, which draws a saved trip on a GoogleMap, replays it
 * with a moving marker and offers a map-style popup. setUp builds a three-point trip with the
 * helper from TrackingInfoActivityTest and places it in the Singleton, where the activity reads
 * it. The map arrives asynchronously, so every check on activity.map comes after the main looper
 * has run. Playback is timer driven, and the tests step virtual time to walk the marker point by
 * point.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.TrackingInfoActivityTest.trip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HistoryMapActivityTest {

    GpsSpeedometerModel trip;

    @Before
    public void setUp() throws Exception {
        resetState();
        grantLocation();
        // The three speeds, 40, 60 and 50, become the speeds of points 0, 1 and 2. The info-window
        // texts check them later.
        trip = trip("Tracking#2:30 pm", "2024-5-2", "40", "60", "50");
        Singleton.getInstance().setSpeedometerModel(trip);
    }

    private HistoryMapActivity open() {
        HistoryMapActivity activity = Robolectric.buildActivity(HistoryMapActivity.class).setup().get();
        // Lets the posted map-ready callback run; until it does, activity.map stays null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertAt(int point, LatLng at) {
        TrackingLocation location = trip.getTrackingLocations().get(point);
        // The delta is zero because positions must be copied from the trip exactly, with no
        // rounding.
        assertEquals(location.getLatitude(), at.latitude, 0);
        assertEquals(location.getLongitude(), at.longitude, 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper by virtual time, which fires any playback steps due in that
     * span.
     */
    private static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tripIsDrawnAndPlayedWithItsInfoWindow() {
        HistoryMapActivity activity = open();
        GoogleMap map = activity.map;
        // One red line joins all three points. Start and End markers sit on the first and last
        // points, and the camera opens on the first point at zoom 16.
        assertEquals(1, map.getPolylines().size());
        PolylineOptions line = map.getPolylines().get(0);
        assertEquals(Color.RED, line.getColor());
        assertEquals(3, line.getPoints().size());
        assertAt(2, line.getPoints().get(2));
        List<Marker> markers = map.getMarkers();
        assertEquals("Start", markers.get(0).getTitle());
        assertAt(0, markers.get(0).getPosition());
        assertEquals("End", markers.get(1).getTitle());
        assertAt(2, markers.get(1).getPosition());
        assertAt(0, map.getCameraTarget());
        assertEquals(16f, map.getCameraZoom(), 0);
        View screen = activity.getWindow().getDecorView();
        assertEquals("2024-5-2", text(screen, R.id.textView11));
        assertEquals("00:05:10", text(screen, R.id.textView14));
        assertEquals("60", text(screen, R.id.textView));
        assertEquals("KMPH", text(screen, R.id.textView5));

        View play = activity.findViewById(R.id.play), pause = activity.findViewById(R.id.pause);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // A zero-length tick runs the step posted at once by play. The moving marker is the third
        // marker, after Start and End.
        tick(0);
        Marker moving = markers.get(2);
        assertShownAt(0, moving);
        // One playback step takes at most 150 ms, so the marker moves from point 0 to point 1.
        tick(150);
        assertShownAt(1, moving);
        assertEquals(View.VISIBLE, pause.getVisibility());

        pause.performClick();
        // While paused, a whole second passes and the marker stays on point 1.
        tick(1000);
        assertShownAt(1, moving);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        tick(0);
        // Resuming reuses the same marker instead of adding one; the count stays at three, and
        // playback continues from point 2.
        assertEquals(3, markers.size());
        assertShownAt(2, markers.get(2));
        tick(150);
        // The step after the last point ends playback, and the buttons return to play only.
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
    }

    // The marker stands on the point and its info window describes that point.
    private void assertShownAt(int point, Marker marker) {
        assertAt(point, marker.getPosition());
        View info = marker.getInfoWindow();
        // For point 1, the position text reads "[2/3] [Tracking#2:30 pm]": the index counts from
        // one, followed by the total and the trip name.
        assertEquals("[" + (point + 1) + "/3] [Tracking#2:30 pm]", text(info, R.id.position_text));
        assertEquals(new String[]{"33.98", "33.99", "34"}[point], text(info, R.id.lat_text));
        assertEquals(new String[]{"73.03", "73.05", "73.07"}[point], text(info, R.id.lng_text));
        assertEquals(new String[]{"40KMPH", "60KMPH", "50KMPH"}[point], text(info, R.id.more_text));
        // speed_text holds a base value plus 1000 for each point, so point 2 shows the base plus
        // 2000.
        assertEquals("" + (1700000000000L + point * 1000), text(info, R.id.speed_text));
    }

    @Test
    public void stylePopupSetsTheDarkStyleAndNormalClearsIt() throws Exception {
        HistoryMapActivity activity = open();
        pickStyle(activity, 4);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, activity.map.getMapType());
        try (InputStream in = activity.getResources().openRawResource(R.raw.map_style_black)) {
            // The "\\A" delimiter makes Scanner return the whole raw resource as one token. The
            // style set on the map must equal the file's full text.
            assertEquals(new Scanner(in).useDelimiter("\\A").next(), activity.map.getMapStyle().getJson());
        }
        pickStyle(activity, 1);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, activity.map.getMapType());
        pickStyle(activity, 0);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, activity.map.getMapType());
        // Choosing normal resets both the map type and the style, so a dark style never outlives a
        // switch back.
        assertNull(activity.map.getMapStyle());
    }

    @Test
    public void stylePickedBeforeTheMapIsReadyIsSkipped() {
        // Created without setup() and without idling, so the map callback has not run yet.
        HistoryMapActivity activity = Robolectric.buildActivity(HistoryMapActivity.class).create().start().resume().get();
        assertNull(activity.map);
        pickStyle(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The satellite choice made before the map existed is dropped rather than replayed, and
        // the ready map opens as normal.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, activity.map.getMapType());
    }

    private static void pickStyle(HistoryMapActivity activity, int item) {
        activity.findViewById(R.id.menu_map_style).performClick();
        // The style menu shows as a popup whose content is a ListView. performItemClick passes the
        // position as both position and id.
        ListView items = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, item, item);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheTripWithoutAds() {
        HistoryMapActivity activity = open();
        // The landscape layout has no ads container, yet the trip line and date still load.
        assertNull(activity.findViewById(R.id.ads_layout));
        assertEquals(1, activity.map.getPolylines().size());
        assertEquals("2024-5-2", text(activity.getWindow().getDecorView(), R.id.textView11));
    }
}
