/*
 * Static helpers for debug logging, long toasts, local time and date strings, and a check whether
 * a given service is running.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class Utility {

    static String logTag =  "ubeeweb";
    public static void logDebug(String text){
        Log.d(logTag, text);
    }

    public static void showToast(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // AM_PM is 0 before noon, which picks "am"; any other value gives "pm".
        int am_pm = c.get(Calendar.AM_PM);
        String am_pm_str = "am";
        if (am_pm == 0){ am_pm_str = "am"; }else { am_pm_str = "pm"; }
        // HOUR is the 12-hour field (0 to 11), and neither number is zero-padded, so 2:07 in the
        // afternoon yields "2:7 pm".
        int hour = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);
        String timestamp = hour + ":" + minute + " " + am_pm_str;
        return timestamp;
    }

    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // MONTH is zero-based, hence the +1; parts are not padded, so the fifth day of month index
        // 2 gives "-3-5" after the year.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        String timestamp = year + "-" + month + "-" + day;
        return timestamp;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name and returns at the first hit; false when no
        // running entry matches.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
