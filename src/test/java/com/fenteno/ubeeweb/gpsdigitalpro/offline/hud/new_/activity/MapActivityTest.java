/*
 * Drives MapActivity under Robolectric with location granted, GPS on and sounds playable, checking
 * how display broadcasts reach its text views, how the save button appends trips to stored
 * preferences, and how the map-type popup and options menu act on the static GoogleMap. Several
 * tests start the GpsService the activity asked for and feed it location fixes, so the activity
 * and service share state through GpsService statics and the Singleton. Each test depends on
 * resetState clearing that shared state first, and tearDown destroys the service before the
 * activity.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    ActivityController<MapActivity> controller;
    /**
     * Stays null unless startServiceAndDrive ran, which is why tearDown checks it before
     * destroying.
     */
    ServiceController<GpsService> service;
    MapActivity activity;
    final Singleton s = Singleton.getInstance();

    @Before
    public void setUp() throws Exception {
        // Runs before anything else so statics and stored preferences left by an earlier test
        // cannot change what this activity shows.
        resetState();
        grantLocation();
        gps(true);
        soundsPlayable();
        // setup takes the activity through create, start and resume, so by the time tests run it
        // has already asked for GpsService to start.
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The service goes first so it is not left running once the activity it reports to is
        // destroyed.
        if (service != null) service.destroy();
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void startServiceAndDrive(double... lats) {
        // The activity's start request is read back here rather than building a fresh intent, so
        // the service gets whatever extras the activity put on it; the assert fails fast if
        // something other than GpsService was started.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(GpsService.class, started).create().startCommand(0, 1);
        // Each latitude becomes one fix at longitude 0 with the same third argument, so a call
        // with three values leaves a three-point route.
        for (double lat : lats) deliver(fix(lat, 0, 10f));
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null when the
     * tree holds none.
     */
    private ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private void pickMapType(int itemId) {
        activity.findViewById(R.id.moreLayout).performClick();
        // The popup opened by moreLayout is a separate window, so its list is taken from the
        // newest view the shadow window manager holds.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView items = list(windows.get(windows.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) items.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsBroadcastStatsAndTheServiceTimer() throws Exception {
        // Preset service timer values; the activity's timer view is expected to show something
        // near 00:01:05 rather than counting from zero.
        GpsService.elapsedMillis = 65000;
        GpsService.elapsedTime = "00:01:05";
        Intent event = new Intent(s.getDisplayEventAction());
        event.putExtra(s.getSpeedIntentExtra(), "42");
        event.putExtra(s.getMaxSpeedIntentExtra(), "50");
        event.putExtra(s.getAvgSpeedIntentExtra(), "30");
        event.putExtra(s.getCoveredDistanceExtra(), "1.5 KM");
        app().sendBroadcast(event);
        shadowOf(Looper.getMainLooper()).idle();
        // The four extras land one view along by the view names: speed in timeView, max in
        // speedView, average in maxSpeedView, with KMPH appended to the last two.
        assertEquals("42", text(R.id.timeView));
        assertEquals("50 KMPH", text(R.id.speedView));
        assertEquals("30 KMPH", text(R.id.maxSpeedView));
        assertEquals("1.5 KM", text(R.id.distanceView));
        assertEquals("KMPH", text(R.id.unitView));
        // Polls at most 60 times at 50 ms, about three seconds, until the timer view leaves
        // 00:00:00.
        for (int i = 0; i < 60 && text(R.id.timerView).equals("00:00:00"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A prefix check allows the clock to have ticked a few seconds past 00:01:05 while
        // waiting; the current text is the failure message.
        assertTrue(text(R.id.timerView), text(R.id.timerView).startsWith("00:01:0"));
    }

    @Test
    public void saveAppendsTheSessionToTheStoredList() {
        // Two fixes before the first save, one more before the second, so the two saved trips have
        // route sizes 2 and 1.
        startServiceAndDrive(0, 0.0139);
        activity.findViewById(R.id.saveButton).performClick();
        deliver(fix(0.02, 0, 10f));
        activity.findViewById(R.id.saveButton).performClick();
        // The save writes a Gson list under key list in the VitalSpeedometer preferences, which is
        // read back directly here.
        String json = app().getSharedPreferences("VitalSpeedometer", Context.MODE_PRIVATE).getString("list", null);
        List<GpsSpeedometerModel> saved = new Gson().fromJson(json, new TypeToken<List<GpsSpeedometerModel>>() {
        }.getType());
        assertEquals(2, saved.size());
        GpsSpeedometerModel first = saved.get(0);
        // The model's fields hold the shown stats in the order the save writes them: distance in
        // maxSpeed, unit in duration and the speed figure in speed.
        assertEquals("1.5 KM", first.getMaxSpeed());
        assertEquals("KMPH", first.getDuration());
        assertEquals("36", first.getSpeed());
        assertEquals(2, first.getTrackingLocations().size());
        assertEquals(0.0139, first.getTrackingLocations().get(1).getLatitude(), 0);
        // Only the fix delivered after the first save is in the second trip, so each save starts
        // the route over.
        assertEquals(1, saved.get(1).getTrackingLocations().size());
    }

    @Test
    public void saveBeforeTheServiceRanStoresTheTripWithAnEmptyRoute() {
        // No service was started, so the route comes from empty state yet a trip entry is still
        // written.
        activity.findViewById(R.id.saveButton).performClick();
        String json = app().getSharedPreferences("VitalSpeedometer", Context.MODE_PRIVATE).getString("list", null);
        List<GpsSpeedometerModel> saved = new Gson().fromJson(json, new TypeToken<List<GpsSpeedometerModel>>() {
        }.getType());
        assertTrue(saved.get(0).getTrackingLocations().isEmpty());
    }

    @Test
    public void menuChoicesBeforeTheMapIsReadyLeaveTheMapAlone() {
        // Cleared first so the assert below proves create alone, without setup, does not make the
        // map ready.
        MapActivity.map = null;
        MapActivity early = Robolectric.buildActivity(MapActivity.class).create().get();
        assertNull(MapActivity.map);
        // Menu choices made while the map is still null must not throw; clearing the track still
        // shows its toast.
        shadowOf(early).clickMenuItem(R.id.menu_city);
        shadowOf(early).clickMenuItem(R.id.menu_clear_track_screen);
        assertEquals("Tracking Cleared", ShadowToast.getTextOfLatestToast());
        // Idling lets the pending map become ready; it then shows the defaults, proving the
        // earlier city choice was not applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MapActivity.map.getMapType());
        assertNull(MapActivity.map.getMapStyle());
    }

    @Test
    public void mapTypePopupSetsTypeAndCityStyle() {
        GoogleMap map = MapActivity.map;
        pickMapType(R.id.menu_city);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        // The city style is checked by its JSON mentioning the poi feature type, not by comparing
        // the full style.
        assertTrue(map.getMapStyle().getJson().contains("\"featureType\":\"poi\""));
        pickMapType(R.id.menu_hybrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // Switching to hybrid changes the type but keeps the style set by the city choice; only
        // normal below clears it.
        assertNotNull(map.getMapStyle());
        pickMapType(R.id.menu_normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertNull(map.getMapStyle());
    }

    @Test
    public void optionsMenuClearsTheTrackSetsTypeAndOpensTheDashboard() {
        startServiceAndDrive(0, 0.001, 0.002);
        GoogleMap map = MapActivity.map;
        // Three fixes give one polyline, the track drawn so far.
        assertEquals(1, map.getPolylines().size());
        shadowOf(activity).clickMenuItem(R.id.menu_clear_track_screen);
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(map.getMarkers().isEmpty());
        // Clearing resets the service's static max speed, point lists and the activity's readouts,
        // not only the map overlays.
        assertEquals(0, GpsService.maxSpeed, 0);
        assertTrue(GpsService.trackingLocations.isEmpty());
        assertTrue(GpsService.routePoints.isEmpty());
        assertEquals("0 KMPH", text(R.id.speedView));
        assertEquals("0 M", text(R.id.distanceView));
        assertEquals("00:00:00", text(R.id.timerView));
        // Tracking stays enabled after a clear, so new fixes start a fresh track.
        assertTrue(s.getTrackingEnabled());
        shadowOf(activity).clickMenuItem(R.id.menu_satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        shadowOf(activity).clickMenuItem(R.id.menu_dashboard);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the dashboard starts MainActivity and finishes this screen instead of stacking
        // it.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void panelToggleHidesAndShowsThePanelInLandscape() {
        View panel = activity.findViewById(R.id.panelLayout);
        View toggle = activity.findViewById(R.id.toggleImage);
        // Only the landscape layout is checked; each click flips the panel between GONE and
        // VISIBLE.
        toggle.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
