/*
 * Static helpers the Robolectric tests call in setUp and during a test. They drive the host's
 * shadow application, location manager, media player and main looper. fix and deliver go together:
 * fix advances the paused main looper by one second and stamps the new location with the clock
 * after that step. deliver then pushes the location to the listeners and runs whatever they
 * posted. resetState undoes what one test leaves in static fields.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.MapActivity;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * What the host does for the tests: permissions, the GPS provider, playable sounds, fixes, and a
 * fresh start of the app's shared state (Singleton and GpsService keep statics across tests).
 */
public class TestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocation() {
        // Grants both location permissions, so code that checks either one sees it granted.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void gps(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The host knows the asset sounds as short clips, so MediaPlayer can prepare them. */
    public static void soundsPlayable() {
        // Every data source reports a 400 ms duration and no preparation delay, so preparing any
        // sound succeeds at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /** A GPS fix at the given place and speed (m/s), one second after the previous one. */
    public static Location fix(double lat, double lng, float speed) {
        // Advancing first spaces consecutive fixes one second apart. Two calls in a row give times
        // 1000 ms apart, and any timers due in that second run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        // Each fix has a fixed 5 m accuracy.
        location.setAccuracy(5);
        location.setTime(SystemClock.currentGnssTimeClock().millis());
        // Sets elapsed realtime as well as wall time, so both clocks agree on the fix's age.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Sends a fix through the host's location manager to the registered listeners. */
    public static void deliver(Location location) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the main looper until it is idle, so listener callbacks and whatever they post have
        // finished before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every test's setUp calls this first. The Singleton values chosen here are the start state
     * the tests assume: km/h, altitude dial on, tracking on, and sensor, HUD and alarms off.
     */
    public static void resetState() {
        Singleton s = Singleton.getInstance();
        s.setUnitName(s.getKmphUnit());
        s.setAltDial(true);
        s.setTrackingEnabled(true);
        s.setSensorActive(false);
        s.setHudView(false);
        s.setSpeedAlarmOn(false);
        s.setSpeedNotificationOn(false);
        s.setOverSpeedLimit(false);
        s.setDashboardOpen(false);
        s.setNeedleAngle(0);
        s.setSpeedometerModel(null);
        GpsService.routePoints = new java.util.ArrayList<>();
        GpsService.trackingLocations = new java.util.ArrayList<>();
        GpsService.reset();
        GpsService.elapsedTime = "00:00:00";
        GpsService.distanceText = "0";
        GpsService.distanceUnit = " M";
        GpsService.routePoints = null;
        GpsService.trackingLocations = null;
        // Clears the static MapActivity.map that an earlier test may have set.
        MapActivity.map = null;
    }
}
