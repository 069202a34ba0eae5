/*
 * Checks that ServiceSensor listens to the accelerometer from create to destroy and broadcasts
 * each reading as side and back tilt angles. Each angle carries a warning flag that is set when
 * the angle passes the limit saved in preferences. The tilt helper builds the reading a device
 * tilted by known angles would give, so the broadcast angles can be compared with the input.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceSensorTest {

    public static Sensor addAccelerometer() {
        // Added before the service is built, so that its create step can register with it.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** An accelerometer reading of a device tilted by the given side and back angles (degrees). */
    public static SensorEvent tilt(Sensor sensor, double side, double back) {
        // Each horizontal axis takes g times the sine of its angle and the vertical axis the
        // remainder, so the vector keeps length g; 30 and -40 degrees give about 4.90, -6.30 and
        // 5.69 m/s². The two squared sines must not sum past 1, or the square root gives NaN.
        double x = Math.sin(Math.toRadians(side)), y = Math.sin(Math.toRadians(back));
        float g = SensorManager.GRAVITY_EARTH;
        float[] values = {(float) (g * x), (float) (g * y), (float) (g * Math.sqrt(1 - x * x - y * y))};
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build();
    }

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    @Test
    public void readingsBecomeTiltAnglesWithWarningsPastTheSavedLimits() {
        Sensor accelerometer = addAccelerometer();
        ServiceController<ServiceSensor> c = Robolectric.buildService(ServiceSensor.class).create();
        ShadowSensorManager sm = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        assertTrue(sm.hasListener(c.get(), accelerometer));
        Singleton s = Singleton.getInstance();

        // Under the starting limits a 30 degree side tilt gives no warning and a -40 degree back
        // tilt does; once the limits become 25 and 45 this flips, as 30 passes 25 and 40 stays
        // under 45.
        boolean[][] expected = {{false, true}, {true, false}};
        for (boolean[] warn : expected) {
            sm.sendSensorEventToListeners(tilt(accelerometer, 30, -40));
            List<Intent> sent = shadowOf(app()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            assertEquals(s.getSensorEventAction(), last.getAction());
            assertEquals(30f, last.getFloatExtra(s.getSensorAngleXIntentExtra(), 0), 0.01f);
            assertEquals(-40f, last.getFloatExtra(s.getSensorAngleYIntentExtra(), 0), 0.01f);
            // The default is the opposite of the expected flag, so a missing extra fails instead
            // of passing.
            assertEquals(warn[0], last.getBooleanExtra(s.getSensorStopAngleXIntentExtra(), !warn[0]));
            assertEquals(warn[1], last.getBooleanExtra(s.getSensorStopAngleYIntentExtra(), !warn[1]));
            // Saved after the first reading; the second reading already uses the new limits
            // without a restart.
            new SharedPrefs(app()).setSideAngle(25);
            new SharedPrefs(app()).setBackAngle(45);
        }

        c.destroy();
        // Destroy must unregister the service from every sensor.
        assertFalse(sm.hasListener(c.get()));
    }
}
