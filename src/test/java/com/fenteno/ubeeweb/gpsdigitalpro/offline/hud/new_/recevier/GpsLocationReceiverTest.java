/*
 * Checks that a GPS provider change puts up notification 202 while the dashboard is closed and
 * takes it down when GPS goes off or the dashboard is open. setUp swaps in a location binder that
 * reports the provider state set through gps(), because the receiver reads that state through a
 * path Robolectric would otherwise answer with false; tearDown puts a null proxy back so later
 * tests do not see it.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.recevier;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.ILocationManager;
import android.location.LocationManager;
import android.os.Looper;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationReceiverTest {

    /** Robolectric's location service answers Settings.Secure.isLocationProviderEnabled with false; this one asks the host's LocationManager. */
    public static class LocationService {
        /**
         * Answers the binder call by asking the app's LocationManager, so whatever gps() set is
         * what the receiver reads.
         */
        public boolean isProviderEnabledForUser(String provider, int userId) {
            return ((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(provider);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetState();
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
                ReflectionHelpers.createDelegatingProxy(ILocationManager.class, new LocationService()));
        // GPS starts off so that each test's switch to on is a real provider change.
        gps(false);
    }

    @After
    public void tearDown() {
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
                ReflectionHelpers.createNullProxy(ILocationManager.class));
    }

    private static Notification gpsNotification() {
        // Idling first lets the receiver handle the pending provider-change broadcast before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(202);
    }

    @Test
    public void gpsOnShowsTheNotificationWhileTheDashboardIsClosed() {
        gps(true);
        Notification n = gpsNotification();
        assertEquals(R.layout.gpsnotiction_activity, n.contentView.getLayoutId());
        // Tapping the notification opens MainActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        gps(false);
        assertNull(gpsNotification());
    }

    @Test
    public void openDashboardCancelsIt() {
        gps(true);
        assertNotNull(gpsNotification());
        // The flag alone does nothing until a provider-change broadcast makes the receiver run
        // again and cancel the notification.
        Singleton.getInstance().setDashboardOpen(true);
        app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertNull(gpsNotification());
    }
}
