/*
 * Drives GpsService under Robolectric through whole sessions: each test writes preferences or
 * Singleton settings, starts the service, delivers location fixes through TestSupport and then
 * reads the results. It reads them from the last broadcast, the speed and alarm notifications, the
 * alarm player and the service's static fields. Those statics and the Singleton outlive a test, so
 * setUp resets them before every test and tearDown destroys the service and map screen after it. A
 * fix takes latitude, longitude and a speed in metres per second, which the service shows as 3.6
 * times that in km/h, so 20 m/s reads 72.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {

    ServiceController<GpsService> service;
    ActivityController<MapActivity> mapScreen;
    /**
     * One process-wide instance: tests set units and dial on it before a fix, and read the needle
     * angle and over-limit flag back after it.
     */
    final Singleton s = Singleton.getInstance();
    /**
     * Settings written here before start are the ones the service applies, as the speed limit and
     * switch tests show.
     */
    final SharedPrefs prefs = new SharedPrefs(app());

    @Before
    public void setUp() throws Exception {
        // Reset comes first so no fix, track or flag from an earlier test leaks in; the other
        // steps give the service permission, a GPS provider and playable sounds.
        resetState();
        grantLocation();
        gps(true);
        soundsPlayable();
    }

    @After
    public void tearDown() {
        // Destroy the service, and walk the map screen down through its lifecycle in order, so
        // neither stays alive into the next test.
        if (service != null) service.destroy();
        if (mapScreen != null) mapScreen.pause().stop().destroy();
    }

    private void start(Intent intent) {
        // Runs create and then onStartCommand with flags 0 and start id 1; the intent is null in
        // most tests, or the one MapActivity asked to start.
        service = Robolectric.buildService(GpsService.class, intent).create().startCommand(0, 1);
    }

    private Intent lastBroadcast() {
        // Throws if nothing was broadcast yet, so every caller delivers at least one fix first.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private Notification notification(int id) {
        // Id 0 carries the speed text and id 1 the speed alarm; null means nothing was posted
        // under that id.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private boolean beeping() {
        // Reads the service's private static player by reflection, as the tests have no other
        // handle on the alarm sound.
        return ((MediaPlayer) ReflectionHelpers.getStaticField(GpsService.class, "mediaPlayer")).isPlaying();
    }

    @Test
    public void fixesBecomeSpeedTopAverageDistancePointsBroadcastAndSpeedNotification() {
        start(null);
        // Speeds 10, 5 and 20 m/s are 36, 18 and 72 km/h; each fix is 0.001 degree of latitude,
        // about 110.6 m, north of the one before.
        deliver(fix(0, 0, 10f));
        deliver(fix(0.001, 0, 5f));
        deliver(fix(0.002, 0, 20f));
        Intent last = lastBroadcast();
        assertEquals(s.getDisplayEventAction(), last.getAction());
        assertEquals("72", last.getStringExtra(s.getSpeedIntentExtra()));
        assertEquals("72", last.getStringExtra(s.getMaxSpeedIntentExtra()));
        // average over the new maxima 36 and 72 only, not over 18
        assertEquals("54", last.getStringExtra(s.getAvgSpeedIntentExtra()));
        // Two legs of about 110.57 m total 221.1 M, one decimal in metres while under 1000.
        assertEquals("221.1 M", last.getStringExtra(s.getCoveredDistanceExtra()));
        assertEquals(3, GpsService.trackingLocations.size());
        // Each kept fix holds the distance and speed at that fix, so the second holds 18 from its
        // 5 m/s.
        assertEquals("221.1 M", GpsService.trackingLocations.get(2).getCurrentDistance());
        assertEquals("18", GpsService.trackingLocations.get(1).getSpeed());
        assertEquals(3, GpsService.routePoints.size());
        // The notification's distance is one fix behind the broadcast: 110.6 after the third fix,
        // while the broadcast already has 221.1.
        assertEquals("72 KMPH  Distance 110.6  M", notification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With no limit saved in this test, no alarm notification is posted and nothing beeps.
        assertNull(notification(1));
        assertFalse(beeping());
    }

    @Test
    public void withoutLocationPermissionTheServiceStopsItself() {
        // With both location permissions denied the service stops itself at start, before any fix
        // arrives.
        shadowOf(app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        start(null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void speedLimitIsComparedInTheLimitsOwnUnit() {
        // 25 m/s is 90 km/h but only 55.9 mph, so silence here proves the 60 is not read as km/h.
        prefs.setSpeedLimit(60);
        prefs.setSpeedLimitUnit("MPH");
        start(null);
        deliver(fix(0, 0, 25f));
        assertNull(notification(1));
        // 30 m/s is 67.1 mph, over 60, so the alarm notification is posted and the player starts.
        deliver(fix(0.001, 0, 30f));
        assertEquals("Press here to stop speed alarm", notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(beeping());
        assertTrue(s.getOverSpeedLimit());
        // 20 m/s is 44.7 mph, back under the limit, which stops the beep and clears the flag.
        deliver(fix(0.002, 0, 20f));
        assertFalse(beeping());
        assertFalse(s.getOverSpeedLimit());
    }

    @Test
    public void switchedOffNotificationAndAlarmStaySilent() {
        // Both switches off, with a limit of 10 that 108 km/h passes: neither notification is
        // posted and nothing beeps, yet the broadcast still carries the speed.
        prefs.setNotificationSpeed(false);
        prefs.setSpeedAlarm(false);
        prefs.setSpeedLimit(10);
        start(null);
        deliver(fix(0, 0, 30f));
        assertNull(notification(0));
        assertNull(notification(1));
        assertFalse(beeping());
        assertEquals("108", lastBroadcast().getStringExtra(s.getSpeedIntentExtra()));
    }

    @Test
    public void unitsConvertAndScaleTheGaugePerDialVariant() {
        start(null);
        // Each unit comes twice, the even index on the alternative dial and the odd one on the
        // other, all at 20 m/s: 72 km/h, 44.7 mph shown as 45 and 38.9 knots shown as 39.
        String[] units = {"KMPH", "KMPH", "MPH", "MPH", "KNOT", "KNOT"};
        String[] speeds = {"72", "72", "45", "45", "39", "39"};
        // The needle angle depends on unit and dial together, so the same speed gives 72 or 180 in
        // km/h.
        int[] gauge = {72, 180, 89, 224, 111, 259};
        for (int i = 0; i < units.length; i++) {
            s.setUnitName(units[i]);
            s.setAltDial(i % 2 == 0);
            deliver(fix(0.001 * i, 0, 20f));
            assertEquals(units[i], speeds[i], lastBroadcast().getStringExtra(s.getSpeedIntentExtra()));
            assertEquals(units[i] + " alt dial " + (i % 2 == 0), gauge[i], s.getNeedleAngle());
        }
        // 0.2 m/s is 0.39 knots in the last unit set, which shows as 0 and leaves the needle at 0.
        deliver(fix(0.01, 0, 0.2f));
        assertEquals("0", lastBroadcast().getStringExtra(s.getSpeedIntentExtra()));
        assertEquals(0, s.getNeedleAngle());
    }

    @Test
    public void distanceStaysInMetresUpTo1000ThenTurnsToKilometres() {
        start(null);
        // The first fix has no leg before it, so the distance starts at 0 M.
        deliver(fix(0, 0, 5f));
        assertEquals("0 M", lastBroadcast().getStringExtra(s.getCoveredDistanceExtra()));
        // 0.0090436945 degree of latitude is about 1000 m, and exactly 1000 still shows in metres.
        deliver(fix(0.0090436945, 0, 5f));
        assertEquals("1000 M", lastBroadcast().getStringExtra(s.getCoveredDistanceExtra()));
        // 0.0139 degree is about 1537 m, past 1000, so the text turns to kilometres with one
        // decimal.
        deliver(fix(0.0139, 0, 5f));
        assertEquals("1.5 KM", lastBroadcast().getStringExtra(s.getCoveredDistanceExtra()));
        // The static text keeps the number without its unit.
        assertEquals("1.5", GpsService.distanceText);
    }

    @Test
    public void resetStartsTheNextSessionFromZeroAverageAndDistance() {
        start(null);
        deliver(fix(0, 0, 10f));
        deliver(fix(0.01, 0, 20f));
        GpsService.reset();
        // This fix is about 1.1 km from the last one before reset, yet the distance shows only the
        // 110.6 m to the next fix, so reset also drops the previous position; the average 18 comes
        // from the two 5 m/s fixes alone.
        deliver(fix(0.02, 0, 5f));
        deliver(fix(0.021, 0, 5f));
        assertEquals("18", lastBroadcast().getStringExtra(s.getAvgSpeedIntentExtra()));
        assertEquals("110.6 M", lastBroadcast().getStringExtra(s.getCoveredDistanceExtra()));
    }

    @Test
    public void fixesWhileTheMapIsOpenDrawRouteStartEndAndSpeedMarkers() {
        // Setting up MapActivity asks for GpsService; Robolectric only records that request, so
        // the test starts the service itself with the same intent.
        mapScreen = Robolectric.buildActivity(MapActivity.class).setup();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        start(started);
        deliver(fix(0, 0, 10f));
        deliver(fix(0.001, 0, 15f));
        deliver(fix(0.002, 0.001, 20f));
        // The activity's static map keeps the lines and markers the service put on it.
        GoogleMap map = MapActivity.map;
        List<PolylineOptions> lines = map.getPolylines();
        assertEquals(1, lines.size());
        assertEquals(Color.RED, lines.get(0).getColor());
        // The third fix also moves 0.001 east, and the single red line holds all three points.
        assertEquals(3, lines.get(0).getPoints().size());
        List<Marker> markers = map.getMarkers();
        // Three fixes leave two markers: the start at the first fix in hue 330, and the end at the
        // last fix in hue 120, titled with its 72 km/h and with its info window open.
        assertEquals(2, markers.size());
        assertEquals(0.0, markers.get(0).getPosition().latitude, 0);
        assertEquals(330f, markers.get(0).getIcon().getHue(), 0f);
        Marker end = markers.get(1);
        assertEquals(0.001, end.getPosition().longitude, 0);
        assertEquals(120f, end.getIcon().getHue(), 0f);
        assertEquals("72 KMPH", end.getTitle());
        assertTrue(end.isInfoWindowShown());
    }

    @Test
    public void timerTicksElapsedTimeInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // In a zone five hours ahead of UTC, a local-time format would show 06:02:05, so the
        // expected 01:02:05 proves the count is formatted in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            // lets the last tick of earlier tests' timers pass untracked
            s.setTrackingEnabled(false);
            Thread.sleep(1100);
            s.setTrackingEnabled(true);
            // 3725000 ms is 1 h 2 min 5 s.
            GpsService.elapsedMillis = 3725000;
            start(null);
            // Polls up to 60 times 50 ms, 3 s in all, for the first tick to change the text.
            for (int i = 0; i < 60 && GpsService.elapsedTime.equals("00:00:00"); i++) Thread.sleep(50);
            assertEquals("01:02:05", GpsService.elapsedTime);
            // The tick shows the count it started from and has added at least one second to it.
            assertTrue(GpsService.elapsedMillis >= 3726000);
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
