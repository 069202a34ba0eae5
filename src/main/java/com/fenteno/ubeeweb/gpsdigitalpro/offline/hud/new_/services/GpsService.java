/*
 * Runs location tracking in the background. Each GPS fix is converted into the chosen speed unit,
 * checked against the speed limit, added to the trip's running distance, maximum and average,
 * stored as a TrackingLocation and sent out as a broadcast for display. onCreate prepares the
 * lists, the settings and the beep player and starts a one-second timer thread. onStartCommand
 * registers the listener, whose onLocationChanged drives handleLocation and, while tracking is on,
 * the map route. Results are shared through public statics and the Singleton needle angle, so
 * other screens read them without binding, and reset() starts a new trip.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.GpsSettingActivity;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.MainActivity;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.MapActivity;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The public statics are read by other screens while tracking runs. reset() clears the counters
 * and lists, the average and the total distance, but does not touch distanceText or distanceUnit.
 */
public class GpsService extends Service {
    public static ArrayList<LatLng> routePoints;
    public static ArrayList<TrackingLocation> trackingLocations;
    /**
     * Highest speed so far, in the display unit that was in force when it was recorded.
     */
    public static double maxSpeed = 0;
    /**
     * Mean of the successive maxima, not of every fix; see handleLocation.
     */
    public static double averageSpeed = 0;
    public static boolean altIcon = false;
    /**
     * Tracked time in milliseconds, advanced by the timer thread only while tracking is enabled.
     */
    public static long elapsedMillis = 0;
    public static String distanceUnit = " M";
    public static String distanceText = "0";
    public static String elapsedTime = "00:00:00";
    /**
     * Previous fix for distance accumulation; it is static, so it outlives one service instance
     * until reset() clears it.
     */
    static Location lastLocation;
    static float totalDistance = 0;
    /**
     * Static, so playBeep and stopBeep work without a service instance; it is created in onCreate
     * through initPlayer.
     */
    private static MediaPlayer mediaPlayer;
    MarkerOptions markerOptions;
    NotificationManager speedNotificationManager;
    NotificationManager alarmNotificationManager;
    NotificationCompat.Builder speedNotification;
    NotificationCompat.Builder alarmNotification;
    Singleton settings;
    SharedPrefs prefs;
    Intent broadcastIntent;
    protected LocationManager locationManager;
    GpsLocationListener locationListener;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Together with speedSum, this holds the count and sum behind averageSpeed; reset() zeroes
     * both.
     */
    static double sampleCount = 0;
    /**
     * Loop condition for the timer thread; onDestroy clears it, so the thread ends after its
     * current sleep.
     */
    boolean running = true;
    boolean speedNotificationShown = false;
    boolean alarmNotificationShown = false;
    String distanceLabel = "0 M";
    /**
     * Set in m/s by the listener, then overwritten with the converted value inside handleLocation,
     * so its unit depends on when it is read.
     */
    double speed;
    static double speedSum;
    private String maxSpeedText = "0", averageSpeedText = "0", speedText = "";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        settings = Singleton.getInstance();
        prefs = new SharedPrefs(this);
        routePoints = new ArrayList<>();
        trackingLocations = new ArrayList<>();
        markerOptions = new MarkerOptions();
        // The notification and alarm switches are copied from saved preferences into the Singleton
        // each time the service is created.
        settings.setSpeedNotificationOn(prefs.getNotificationSpeed());
        settings.setSpeedAlarmOn(prefs.getSpeedAlarm());
        // The timer starts before any fix arrives, so elapsed time counts whenever tracking is
        // enabled, fix or not.
        startTimer();
        initPlayer();
        // initialize the Intent for broadcasting display event
        broadcastIntent = new Intent(settings.getDisplayEventAction());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Utility.logDebug("Service onStartCommand");
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The listener is registered only when the GPS provider is on at start. Otherwise no fixes
        // arrive and onDestroy has nothing to remove. Without location permission the service
        // stops, so the next screen that holds the permission starts it afresh.
        if (gpsEnabled) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                stopSelf();
                return START_NOT_STICKY;
            }
            locationListener = new GpsLocationListener();
            // A minTime of 5 ms and a minDistance of 1 m mean fixes arrive about as often as the
            // provider produces them, once the device has moved at least a metre.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5, 1, locationListener);
            Utility.logDebug("GPS Provider.. GPS is ON");
        }

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            running = false;
            Utility.logDebug("Service onDestroy");

            // The player is stopped if it is playing at this moment, and released either way.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // cancelAll removes every notification this app has posted, not only the speed and
            // alarm ones.
            if (speedNotificationManager != null)
                speedNotificationManager.cancelAll();

            if (alarmNotificationManager != null)
                alarmNotificationManager.cancelAll();

            if (locationListener != null)
                locationManager.removeUpdates(locationListener);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught, and a throw from an earlier step skips the
            // later steps in this block.
            Utility.logDebug("Error " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Runs once per fix, with speed still in m/s. The order matters: the alarm is judged on the
     * raw speed scaled into the limit's own unit, then speed is converted into the display unit,
     * and then the notification, max and average, distance, stored point, map marker, broadcast
     * and gauge follow. Example: 15 m/s in KMPH becomes 54 and is shown as "54".
     */
    private void handleLocation(Location location) {
        // 3.6 is kept for any unit name not matched below, so such units show km/h figures.
        float convertedSpeed = 3.6f;

        switch (settings.getUnitName()) {
            case "KMPH":
                convertedSpeed = 3.6f; //ms-1 to kmph
                break;
            case "MPH":
                convertedSpeed = 2.24f; //ms-1 to mph
                break;
            case "KNOT":
                convertedSpeed = 1.943856f; //ms-1 to knot
                break;
            default:
                break;
        }
        float speedLimit = prefs.getSpeedLimit();
        // A copy of the raw m/s speed, so the limit can use a different unit from the display. For
        // example, a limit of 50 in MPH with 25 m/s gives 25 * 2.24 = 56 >= 50, and the alarm
        // fires. If the limit unit matches none of the three, the m/s value is compared as it is.
        double alarmSpeed = speed;
        if (settings.getSpeedAlarmOn()) {
            if (prefs.getSpeedLimitUnit().equals(settings.getKmphUnit())) {
                alarmSpeed = alarmSpeed * 3.6f;
            } else if (prefs.getSpeedLimitUnit().equals(settings.getMphUnit())) {
                alarmSpeed = alarmSpeed * 2.24f;
            } else if (prefs.getSpeedLimitUnit().equals(settings.getKnotUnit())) {
                alarmSpeed = alarmSpeed * 1.943856f;
            }
            if (alarmSpeed >= speedLimit) {
                // The first over-limit fix builds the alarm notification, and later ones repost
                // the same builder.
                if (alarmNotificationShown)
                    updateAlarmNotification();
                else
                    showAlarmNotification();
                // playBeep does nothing while the sound is already playing, so repeated fixes do
                // not restart it.
                playBeep();
                settings.setOverSpeedLimit(true);
            } else {
                stopBeep();
                settings.setOverSpeedLimit(false);
            }
        } else {
            // With the alarm off, the beep stops only if it is playing. The over-limit flag is
            // cleared only when a player exists.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopBeep();
                }
                settings.setOverSpeedLimit(false);
            }
        }

        // From here on, speed is in the display unit.
        speed = speed * convertedSpeed;
        if (settings.getSpeedNotificationOn()) {
            // The distance shown comes from the previous fix, because calculateDistance runs
            // further down.
            if (!speedNotificationShown)
                showSpeedNotification(new DecimalFormat("###").format(speed) + " " + settings.getUnitName() + "  Distance " + distanceText + " " + distanceUnit);
            else
                updateSpeedNotification(new DecimalFormat("###").format(speed) + " " + settings.getUnitName() + "  Distance " + distanceText + " " + distanceUnit);
        }
        try {
            // Only a new maximum feeds the average. Maxima of 20, 40 and 60 give speedSum 120,
            // sampleCount 3 and an average of 40; fixes below the current maximum leave all three
            // unchanged.
            if (speed > maxSpeed) {
                maxSpeed = speed;
                speedSum = speedSum + maxSpeed;
                sampleCount = sampleCount + 1;
                averageSpeed = speedSum / sampleCount;
            }
            // Updates the running total and distanceUnit, then joins the text with that unit, e.g.
            // "1.5 KM".
            distanceLabel = calculateDistance(location) + distanceUnit;
            String locationSpeed = new DecimalFormat("###").format(speed);

            // Each fix is stored whether or not tracking is enabled, while routePoints grows only
            // while tracking is on.
            TrackingLocation trackingLocation = new TrackingLocation(distanceLabel, location.getAltitude(), location.getLatitude(), location.getLongitude(), locationSpeed, location.getAccuracy(), location.getBearing(), location.getTime(), settings.getUnitName());
            trackingLocations.add(trackingLocation);
            // MapActivity.map is a static shared with the map screen, and markers are added only
            // while it is non-null.
            if (MapActivity.map != null) {
                Marker marker = MapActivity.map.addMarker(markerOptions);
                if (speed > 0.8) {

                    markerOptions.title(new DecimalFormat("###").format(speed) + settings.getUnitName());
                } else {
                    markerOptions.title("0" + settings.getUnitName());
                }
                marker.showInfoWindow();
            }
            // Speeds of 0.8 or below in the display unit count as standing still. In that case "0"
            // is broadcast and the needle returns to 0, while the max and average texts keep their
            // last values.
            if (speed > 0.8) {
                speedText = new DecimalFormat("###").format(speed);
                maxSpeedText = new DecimalFormat("###").format(maxSpeed);
                averageSpeedText = new DecimalFormat("###").format(averageSpeed);
                broadcastData(speedText, maxSpeedText, averageSpeedText, "", distanceLabel);
                updateGauge((float) speed);
            } else {
                broadcastData("0", maxSpeedText, averageSpeedText, "", distanceLabel);
                updateGauge(0);
            }

        } catch (Exception e) {
            // A failure in this block is only printed, so one bad fix does not stop later fixes
            // from being handled.
            e.printStackTrace();
        }
    }

    /**
     * Builds the speed notification once and keeps the builder, so updateSpeedNotification can
     * change only its icon and text. Both post under id 0, which replaces the previous
     * notification.
     */
    private void showSpeedNotification(String msg) {
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        speedNotification = new NotificationCompat.Builder(getApplicationContext()).setContentIntent(pi).setAutoCancel(true).setContentTitle("Speedometer Speed");
        if (!altIcon)
            speedNotification.setSmallIcon(R.drawable.ic_speedometer_24dp);
        else
            speedNotification.setSmallIcon(R.drawable.hud_icon);
        speedNotification.setContentText(msg);

        speedNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        speedNotificationManager.notify(0, speedNotification.build());

        speedNotificationShown = true;
    }

    /**
     * Sets the icon again each time, so a change of altIcon shows on the next fix.
     * showSpeedNotification must have run first, because this reuses its builder and manager.
     */
    private void updateSpeedNotification(String msg) {
        if (!altIcon)
            speedNotification.setSmallIcon(R.drawable.ic_speedometer_24dp);
        else
            speedNotification.setSmallIcon(R.drawable.hud_icon);

        speedNotification.setContentText(msg);
        speedNotificationManager.notify(0, speedNotification.build());
    }

    /**
     * A tap opens GpsSettingActivity with the extra alarm=clicked. CLEAR_TOP with SINGLE_TOP
     * reuses an open instance, and FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * request code 1. The notification is posted under id 1, apart from the speed notification's
     * id 0.
     */
    private void showAlarmNotification() {

        Intent notifyIntent = new Intent(this, GpsSettingActivity.class);
        notifyIntent.putExtra("alarm", "clicked");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmNotification = new NotificationCompat.Builder(getApplicationContext()).setContentIntent(pendingIntent).setAutoCancel(true).setContentTitle("Speedometer Alarm Speed ");
        if (!altIcon)
            alarmNotification.setSmallIcon(R.drawable.ic_speedometer_24dp);
        else
            alarmNotification.setSmallIcon(R.drawable.hud_icon);
        alarmNotification.setContentText("Press here to stop speed alarm");

        alarmNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        alarmNotificationManager.notify(1, alarmNotification.build());

        alarmNotificationShown = true;
    }

    /**
     * Reposts the builder from showAlarmNotification unchanged, so that method must have run
     * first.
     */
    private void updateAlarmNotification() {
        alarmNotificationManager.notify(1, alarmNotification.build());
    }

    private void drawRoute(ArrayList<LatLng> points) {

        if (points.size() > 1) {
            MapActivity.map.clear();
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.color(Color.RED);
            lineOptions.width(8.0f);
            lineOptions.addAll(points);
            MapActivity.map.addPolyline(lineOptions);

            MarkerOptions first = new MarkerOptions();
            first.position(points.get(0));
            String speedMarker = new DecimalFormat("###").format(speed) + " " + settings.getUnitName();
            markerOptions.position(points.get(points.size() - 1)).title(speedMarker);
            first.icon(BitmapDescriptorFactory.defaultMarker(330.0f));
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
            MapActivity.map.addMarker(first);
            Marker marker = MapActivity.map.addMarker(markerOptions);
            marker.showInfoWindow();

        }
    }

    /**
     * Calculates the overall route distance
     */
    public String calculateDistance(Location location) {

        // Keep aggregating the total travelled distance
        totalDistance = totalDistance + location.distanceTo(lastLocation);

        // Set a new previous location
        lastLocation = location;

        // Construct the distance text
        String metres = new DecimalFormat("###.#").format(totalDistance);
        // The unit is chosen afresh on each call. Above 1000 m the total is shown in km with one
        // decimal, so 1534.2 m gives "1.5" and " KM", while exactly 1000 m stays "1000" and " M".
        distanceUnit = " M";
        if (totalDistance > 1000f) {
            distanceUnit = " KM";
            GpsService.distanceText = new DecimalFormat("###.#").format(totalDistance / 1000f);
        } else {
            GpsService.distanceText = metres;
        }


        return GpsService.distanceText;
    }

    /**
     * Counts tracked time on a background thread that wakes once a second until onDestroy clears
     * running. The date is formatted in UTC so the millisecond count prints as a plain duration,
     * e.g. 3,661,000 ms gives "01:01:01"; HH wraps after 24 hours. elapsedTime is formatted before
     * the increment, so it trails elapsedMillis by one second.
     */
    public void startTimer() {
        Thread timer = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    if (settings.getTrackingEnabled()) {
                        TimeZone tz = TimeZone.getTimeZone("UTC");
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        df.setTimeZone(tz);
                        String time = df.format(new Date(elapsedMillis));
                        elapsedTime = time;
                        elapsedMillis = elapsedMillis + 1000;
                    }
                }
            }
        });

        timer.start();
    }

    /**
     * The lists are created in onCreate; before the service has run there are none to clear.
     */
    public static void reset() {
        elapsedMillis = 0;
        maxSpeed = 0;
        averageSpeed = 0;
        if (routePoints != null) {
            routePoints.clear();
            trackingLocations.clear();
        }
        // Clearing lastLocation makes the next fix start the distance again from 0.
        lastLocation = null;
        totalDistance = 0;
        speedSum = 0;
        sampleCount = 0;
    }

    /**
     * Loads sound/sound.mp3 from the app assets into the shared player and prepares it
     * synchronously, so playBeep can start it at once. On an IOException the player is left
     * created but not prepared.
     */
    private void initPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = getAssets().openFd("sound/sound.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Utility.logDebug("Error " + e.getMessage());
        }

    }

    public static void playBeep() {
        try {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    Utility.logDebug("playBeep  if");

                } else {
                    Utility.logDebug("playBeep  else");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.logDebug("Error " + e.getMessage());
        }

    }

    /**
     * Pauses and rewinds rather than stopping, so the player stays prepared and the next playBeep
     * can start it again without preparing.
     */
    public static void stopBeep() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Utility.logDebug("Error" + e.getMessage());
        }
    }

    /**
     * Publishes the needle angle through the Singleton instead of through the broadcast.
     */
    private void updateGauge(float value) {
        int degrees = (int) computeGaugeValue(value);
        settings.setNeedleAngle(degrees);
    }

    /**
     * Maps speed onto a 0–280 scale, where fullScale is the full-scale speed for the unit and mode.
     * For example, 56 KMPH on the standard dial gives 56*280/112 = 140. An unknown unit keeps 112.
     * updateGauge truncates the result to an int.
     */
    private float computeGaugeValue(float value) {
        float fullScale = 112f;
        switch (settings.getUnitName()) {
            case "KMPH":
                fullScale = settings.getAltDial() ? 280f : 112f;
                break;
            case "MPH":
                fullScale = settings.getAltDial() ? 140f : 56f;
                break;
            case "KNOT":
                fullScale = settings.getAltDial() ? 98f : 42f;
                break;
            default:
                break;
        }

        return (((value - 0f) * (280f - 0f)) / (fullScale - 0f)) + 0f;
    }

    /**
     * Reuses one Intent, so each call overwrites the extras of the last one. The action comes from
     * the Singleton, and handleLocation always passes an empty shade value.
     */
    private void broadcastData(String speed, String maxSpeed, String avgSpeed, String shadeImgUrl, String coveredDistance) {
        // put the extras in the broadcast Intent
        broadcastIntent.putExtra(settings.getSpeedIntentExtra(), speed);
        broadcastIntent.putExtra(settings.getMaxSpeedIntentExtra(), maxSpeed);
        broadcastIntent.putExtra(settings.getAvgSpeedIntentExtra(), avgSpeed);
        broadcastIntent.putExtra(settings.getShadowIntentExtra(), shadeImgUrl);
        broadcastIntent.putExtra(settings.getCoveredDistanceExtra(), coveredDistance);
        sendBroadcast(broadcastIntent);
    }

    /**
     * An inner class, so it writes the service's speed field directly before calling
     * handleLocation. The status and provider callbacks are left empty.
     */
    class GpsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            // The first fix becomes its own previous point, so calculateDistance adds 0 for it.
            if (lastLocation == null) lastLocation = location;
            speed = location.getSpeed();
            handleLocation(location);
            if (settings.getTrackingEnabled()) {
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                routePoints.add(point);
                // A route is drawn only once three points exist and a map is present.
                if (MapActivity.map != null && routePoints.size() > 2) {
                    drawRoute(routePoints);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    }

}
