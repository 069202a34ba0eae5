/*
 * Started, unbound service that listens to the default accelerometer from onCreate until
 * onDestroy. Each reading becomes two tilt angles, which are sent in one broadcast. The action and
 * extra keys come from the Singleton, so the sender and the receivers share those names. The
 * warning flags compare each absolute angle with the side and back limits. Those limits are read
 * from SharedPrefs on every event, so a saved change applies from the next reading.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

/**
 * Inclinometer: turns each accelerometer reading into the side and front/back tilt in degrees and
 * broadcasts them, with a warning flag for each tilt past the limit saved in SharedPrefs.
 */
public class ServiceSensor extends Service implements SensorEventListener {
    SensorManager sensorManager;
    Singleton settings;
    SharedPrefs prefs;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients start the service and listen for its broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        settings = Singleton.getInstance();
        prefs = new SharedPrefs(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onDestroy() {
        // Stops the readings that onCreate registered.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Degrees from level: x is the side tilt, y the front/back tilt.
        float angleX = (float) Math.toDegrees(Math.atan2(x, Math.sqrt(y * y + z * z)));
        // atan2 of one axis against the length of the other two gives an angle between -90 and 90.
        // A device lying flat (x=0, y=0, z=9.81) gives 0 and 0. With x = y = 6.94 and z = 0, both
        // angles are 45.
        float angleY = (float) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));

        Intent intent = new Intent(settings.getSensorEventAction());
        intent.putExtra(settings.getSensorAngleXIntentExtra(), angleX);
        intent.putExtra(settings.getSensorAngleYIntentExtra(), angleY);
        // The test is strict and ignores the sign: with a side limit of 35, an angle of exactly 35
        // or -35 gives false, and 35.1 gives true.
        intent.putExtra(settings.getSensorStopAngleXIntentExtra(), Math.abs(angleX) > prefs.getSideAngle());
        intent.putExtra(settings.getSensorStopAngleYIntentExtra(), Math.abs(angleY) > prefs.getBackAngle());
        sendBroadcast(intent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
