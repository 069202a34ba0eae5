/*
 * Persists the app's user settings in one private SharedPreferences store and reads them back with
 * fixed defaults. Each setter puts one value through a single Editor kept from construction and
 * calls commit, which writes to storage synchronously before returning. Each getter reads the same
 * key and falls back to a literal default when nothing was stored. The two unit getters take their
 * default from the Singleton's kmph string, so an install reports that unit until a setter stores
 * another.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

public class SharedPrefs {

    SharedPreferences prefs;
    /**
     * Created once in the constructor and reused by every setter; because each setter commits
     * right after its put, no change stays pending between calls.
     */
    SharedPreferences.Editor editor;

    Singleton singleton;

    public SharedPrefs(Context context){
        // Every instance opens the store by this one name, so SharedPrefs objects built from
        // different Contexts of the app read and write the same values.
        String Mode = "VitalSpeedometer";
        prefs = context.getSharedPreferences(Mode, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Used only to supply the default unit strings in getSpeedLimitUnit and getSpeedUnit.
        singleton = Singleton.getInstance();
    }

    public void setList(String list){
        editor.putString("list", list);
        editor.commit();
    }

    public String getList(){
        // Returns null until setList has stored something, so callers must handle null.
        return prefs.getString("list", null);
    }

    public void setSpeedLimit(int limit){
        editor.putInt("speedLimit", limit);
        editor.commit();
    }

    public int getSpeedLimit(){
        return prefs.getInt("speedLimit", 100);
    }

    public void setSpeedLimitUnit(String unit){
        editor.putString("SpeedLimitUnit", unit);
        editor.commit();
    }

    public String getSpeedLimitUnit(){
        // Keys are case-sensitive, so reading "speedLimitUnit" instead of "SpeedLimitUnit" would
        // miss the stored value and yield the kmph default.
        return prefs.getString("SpeedLimitUnit", singleton.getKmphUnit());
    }

    public void setSpeedUnit(String unit){
        editor.putString("SpeedUnit", unit);
        editor.commit();
    }

    public String getSpeedUnit(){
        return prefs.getString("SpeedUnit", singleton.getKmphUnit());
    }

    public void setSpeedAlarm(boolean alarm){
        editor.putBoolean("speedAlarm", alarm);
        editor.commit();
    }

    public boolean getSpeedAlarm(){
        return prefs.getBoolean("speedAlarm", true);
    }

    public void setStartAppSound(boolean sound){
        editor.putBoolean("startAppSound", sound);
        editor.commit();
    }

    public boolean getStartAppSound(){
        return prefs.getBoolean("startAppSound", true);
    }

    public boolean getTrackingOnMap(){
        // Returns true whenever the key has not been stored.
        return prefs.getBoolean("trackingOnMap", true);
    }

    public void setNotificationSpeed(boolean notificationSpeed){
        editor.putBoolean("notificationSpeed", notificationSpeed);
        editor.commit();
    }

    public boolean getNotificationSpeed(){
        return prefs.getBoolean("notificationSpeed", true);
    }

    public void setCount(int count){
        editor.putInt("count", count);
        editor.commit();
    }

    public int getCount(){
        // Both count getters start at 1, not 0, when nothing has been stored.
        return prefs.getInt("count", 1);
    }

    public void setRateCount(int rateCount){
        editor.putInt("rateCount", rateCount);
        editor.commit();
    }

    public int getRateCount(){
        return prefs.getInt("rateCount", 1);
    }

    public void setColor(String color){
        editor.putString("color", color);
        editor.commit();
    }

    public String getColor(){
        // The colour is kept as text and returned unparsed, "#C1292E" when none is stored.
        return prefs.getString("color", "#C1292E");
    }

    public void setFontPosition(int fontPosition){
        editor.putInt("fontPosition", fontPosition);
        editor.commit();
    }

    public int getFontPosition(){
        return prefs.getInt("fontPosition", 0);
    }

    public void setSideAngle(int sideAngle){
        editor.putInt("sideAngle", sideAngle);
        editor.commit();
    }

    public int getSideAngle(){
        // Side and back angles both default to 35 when unset.
        return prefs.getInt("sideAngle", 35);
    }

    public void setBackAngle(int backAngle){
        editor.putInt("backAngle", backAngle);
        editor.commit();
    }

    public int getBackAngle(){
        return prefs.getInt("backAngle", 35);
    }


    public boolean getAboutAppTip(){
        return prefs.getBoolean("aboutAppTip", false);
    }

    public void setAboutAppTip(boolean aboutAppTip){
        editor.putBoolean("aboutAppTip", aboutAppTip);
        editor.commit();
    }

    public boolean getPrivacyPolicyLink(){
        return prefs.getBoolean("privacyPolicyLink", false);
    }

    public void setPrivacyPolicyLink(boolean privacyPolicyLink){
        editor.putBoolean("privacyPolicyLink", privacyPolicyLink);
        editor.commit();
    }

}
