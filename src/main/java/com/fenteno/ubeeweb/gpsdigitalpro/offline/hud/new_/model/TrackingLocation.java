/*
 * Value holder for one GPS point. The constructor fills every field, but only some fields have
 * getters. Gson reads and writes fields rather than getters, so altitude, accuracy and bearing are
 * still saved and restored.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model;

/**
 * One tracking point of a trip, kept by Gson inside the saved trip list. The distance and speed
 * are stored as the display labels GpsService made for them, e.g. "1.5 KM" and "42".
 */
public class TrackingLocation {
    /**
     * speed and currentDistance stay strings, so nothing here parses or converts them.
     */
    String currentDistance, speed, unit;
    double altitude, latitude, longitude;
    float accuracy, bearing;
    long time;

    /**
     * The parameter order differs from the field order: speed comes after longitude and unit comes
     * last, so callers must follow this list.
     */
    public TrackingLocation(String currentDistance, double altitude, double latitude, double longitude, String speed, float accuracy, float bearing, long time, String unit) {
        this.currentDistance = currentDistance;
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.time = time;
        this.unit = unit;
    }

    public String getCurrentDistance() {
        return currentDistance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }
}
