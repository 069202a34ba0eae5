package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model;

import java.util.ArrayList;

/**
 * Plain holder for one trip summary. Every figure is stored as preformatted text, not as a number.
 * Fields that are never set stay null, except the route, which starts as an empty list.
 */
public class GpsSpeedometerModel {
    String speed,distance,unit,time,maxSpeed,averageSpeed,duration;
    ArrayList<TrackingLocation> trackingLocations = new ArrayList<>();



    public ArrayList<TrackingLocation> getTrackingLocations() {
        return trackingLocations;
    }

    /**
     * Keeps the caller's list reference itself, so later changes made through that list show up
     * here.
     */
    public void setTrackingLocations(ArrayList<TrackingLocation> trackingLocations) {
        this.trackingLocations = trackingLocations;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
