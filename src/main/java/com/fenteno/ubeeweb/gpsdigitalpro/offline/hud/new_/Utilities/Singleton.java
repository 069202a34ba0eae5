/*
 * Holds process-wide app state in one eagerly created instance: runtime flags for the HUD view,
 * sensor, alarm, notification and dashboard, the current unit name and needle angle, the live
 * speedometer model, and strings used as intent extra keys, event action names and unit labels.
 * Components reach it through getInstance and see whatever another component has set, since every
 * caller gets the same object. The fields live only in memory and fall back to their declared
 * defaults when the process restarts; settings that must survive are stored by SharedPrefs.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;

public class Singleton {

    private boolean dashboardOpen = false;
    private boolean altDial = true;

    private boolean overSpeedLimit = false;
    /**
     * Unit labels; SharedPrefs uses the kmph one as its default unit, so changing this text
     * changes what an install with no stored unit reports.
     */
    private String knotUnit = "KNOT";
    private String kmphUnit = "KMPH";
    private String mphUnit = "MPH";
    private String speedometerTag = "speedometer";
    /**
     * Keys for intent extras; sender and receiver both take them from here so the key strings
     * match.
     */
    private String messageExtra = "message";
    private String messageTitleExtra = "messageTitle";
    private String imageUrlExtra = "imageUrl";
    private String packageNameExtra = "packageName";
    private String appUrlExtra = "appUrl";
    private GpsSpeedometerModel speedometerModel;
    /**
     * Returned unchanged by getNotificationId, so all code using that getter shares one number.
     */
    private int notificationId = 202;

    private String coveredDistanceExtra = "CoveredDistance";
    private String speedIntentExtra = "SpeedIntent";
    private String maxSpeedIntentExtra = "MaxSpeedIntent";
    private String avgSpeedIntentExtra = "AvgSpeedIntent";
    private String shadowIntentExtra = "ShadowIntent";
    private String sensorAngleXIntentExtra = "SensorAngleXIntent";
    private String sensorAngleYIntentExtra = "SensorAngleYIntent";
    private String sensorStopAngleXIntentExtra = "SensorStopAngleXIntent";
    private String sensorStopAngleYIntentExtra = "SensorStopAngleYIntent";
    /**
     * Action names returned by getDisplayEventAction and getSensorEventAction; sender and receiver
     * must use the same string for an event to match.
     */
    String displayEventAction = "com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new.services.SpeedCalculatorService.displayevent";
    String sensorEventAction = "com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new.services.ServiceSensor.sensorEvent";

    boolean hudView = false;
    boolean sensorActive = false;
    boolean speedNotificationOn = false;
    boolean speedAlarmOn = false;
    boolean trackingEnabled = true;
    /**
     * Initialised from kmphUnit, which works only because that field is declared above: instance
     * fields initialise in declaration order, so moving this line above kmphUnit would leave
     * unitName null.
     */
    String unitName = kmphUnit;
    int needleAngle = 0;

    /**
     * Created during class initialisation, so getInstance returns it without a null check or
     * locking; the private constructor stops other code from making a second instance.
     */
    private static Singleton instance = new Singleton();

    private Singleton() {
    }

    public static Singleton getInstance() {
        return instance;
    }

    public boolean getOverSpeedLimit(){
        return overSpeedLimit;
    }

    public void setOverSpeedLimit(boolean overSpeedLimit){
        this.overSpeedLimit = overSpeedLimit;
    }

    public boolean getTrackingEnabled(){
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled){
        this.trackingEnabled = trackingEnabled;
    }

    public boolean getSpeedAlarmOn(){
        return speedAlarmOn;
    }

    public void setSpeedAlarmOn(boolean speedAlarmOn){
        this.speedAlarmOn = speedAlarmOn;
    }

    public boolean getSpeedNotificationOn(){
        return speedNotificationOn;
    }

    public void setSpeedNotificationOn(boolean speedNotificationOn){
        this.speedNotificationOn = speedNotificationOn;
    }

    public GpsSpeedometerModel getSpeedometerModel() {
        // Created on first request when none is set, so this getter does not return null; after
        // setSpeedometerModel(null) the next call builds a fresh, empty model.
        if (speedometerModel == null)
            speedometerModel = new GpsSpeedometerModel();
        return speedometerModel;
    }

    public void setSpeedometerModel(GpsSpeedometerModel speedometerModel) {
        this.speedometerModel = speedometerModel;
    }

    public boolean getAltDial(){
        return altDial;
    }

    public void setAltDial(boolean altDial){
        this.altDial = altDial;
    }

    public String getUnitName(){
        return unitName;
    }

    public void setUnitName(String unitName){
        this.unitName = unitName;
    }

    public int getNeedleAngle(){
        return needleAngle;
    }

    public void setNeedleAngle(int needleAngle){
        this.needleAngle = needleAngle;
    }

    public String getCoveredDistanceExtra() {
        return coveredDistanceExtra;
    }

    public boolean getHudView(){
        return hudView;
    }

    public void setHudView(boolean hudView){
        this.hudView = hudView;
    }

    public boolean getSensorActive(){
        return sensorActive;
    }

    public void setSensorActive(boolean sensorActive){
        this.sensorActive = sensorActive;
    }

    public String getSensorAngleXIntentExtra() {
        return sensorAngleXIntentExtra;
    }

    public String getSensorAngleYIntentExtra() {
        return sensorAngleYIntentExtra;
    }

    public String getSensorStopAngleXIntentExtra() {
        return sensorStopAngleXIntentExtra;
    }

    public String getSensorStopAngleYIntentExtra() {
        return sensorStopAngleYIntentExtra;
    }

    public String getSensorEventAction(){
        return sensorEventAction;
    }

    public String getDisplayEventAction(){
        return displayEventAction;
    }

    public String getSpeedIntentExtra(){
        return speedIntentExtra;
    }

    public String getMaxSpeedIntentExtra(){
        return maxSpeedIntentExtra;
    }

    public String getAvgSpeedIntentExtra(){
        return avgSpeedIntentExtra;
    }

    public String getShadowIntentExtra(){
        return shadowIntentExtra;
    }

    public String getMessageExtra(){
        return messageExtra;
    }

    public String getMessageTitleExtra(){
        return messageTitleExtra;
    }

    public String getImageUrlExtra(){
        return imageUrlExtra;
    }

    public String getPackageNameExtra(){
        return packageNameExtra;
    }

    public String getAppUrlExtra(){
        return appUrlExtra;
    }

    public int getNotificationId(){
        return notificationId;
    }



    public String getKnotUnit(){
        return knotUnit;
    }

    public String getKmphUnit(){
        return kmphUnit;
    }

    public String getMphUnit(){
        return mphUnit;
    }

    public boolean getDashboardOpen(){
        return dashboardOpen;
    }

    public void setDashboardOpen(boolean dashboardOpen){
        this.dashboardOpen = dashboardOpen;
    }
}
