/*
 * Robolectric tests for MainActivity, the speedometer dashboard fed by GpsService. Tests drive it
 * in three ways: through broadcasts, through location fixes given to a hand-run GpsService, and
 * through clicks and touch. They then check the views, the SharedPreferences file named
 * "VitalSpeedometer", and the service's static fields. launch and tearDown keep a single live
 * activity and service per test, so receivers and timers from earlier launches do not leak into
 * later checks. runService stands in for the system side of starting the service, and the
 * dashboard tests rely on it before delivering any fix.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    ServiceController<GpsService> service;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        resetState();
        soundsPlayable();
        prefs = app().getSharedPreferences("VitalSpeedometer", Context.MODE_PRIVATE);
        // Marks the welcome tip as already seen, so its dialog does not hide the dialogs other
        // tests look for; welcomeDialogShowsUntilOk clears it again.
        prefs.edit().putBoolean("aboutAppTip", true).commit();
    }

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed, and the service destroyed, so the next
        // test starts without a live receiver or service.
        if (controller != null) controller.pause().stop().destroy();
        if (service != null) service.destroy();
    }

    private MainActivity launch() {
        // The previous instance is destroyed first, so relaunch tests never have two dashboards
        // reacting to the same broadcasts or preferences.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private int art(int id) {
        // Returns the resource id the image's drawable was loaded from, so the art can be compared
        // by resource.
        return shadowOf(((ImageView) controller.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent startedService() {
        return shadowOf(app()).getNextStartedService();
    }

    /** The host's part of startService: runs the service the app asked for and reports it running. */
    private void runService() {
        Intent asked = startedService();
        assertEquals(GpsService.class.getName(), asked.getComponent().getClassName());
        // startCommand runs with flags 0 and start id 1, as for a first start.
        service = Robolectric.buildService(GpsService.class, asked).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), GpsService.class);
        // Registered by hand because Robolectric reports no running services. Code that asks the
        // ActivityManager whether GpsService runs would otherwise see it as stopped.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private MainActivity trackingDashboard() {
        grantLocation();
        gps(true);
        MainActivity activity = launch();
        runService();
        deliver(fix(33.98, 73.03, 10f));
        // The second fix's 20 leads to the "72 KMPH" top speed checked later, matching 20 m/s ×
        // 3.6.
        deliver(fix(33.981, 73.03, 20f));
        return activity;
    }

    private Dialog stopDialog(MainActivity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Dialog rateDialogAfterLaunch() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the dialog only if it is the rate dialog, identified by its rateButton. Any
        // other or hidden dialog counts as none.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rateButton) != null ? dialog : null;
    }

    private void online(boolean connected) {
        // Builds a Wi-Fi network in a connected or disconnected state and installs it as the
        // active network, so the activity's online check follows the flag.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    @Config(qualifiers = "land")
    public void showsWhatGpsServiceBroadcasts() {
        launch();
        Singleton s = Singleton.getInstance();
        app().sendBroadcast(new Intent(s.getDisplayEventAction())
                .putExtra(s.getSpeedIntentExtra(), "72").putExtra(s.getMaxSpeedIntentExtra(), "80")
                .putExtra(s.getAvgSpeedIntentExtra(), "54").putExtra(s.getCoveredDistanceExtra(), "1.2 KM"));
        // The receiver runs on the main looper, so idling is needed before the texts change.
        ShadowLooper.idleMainLooper();
        assertEquals("72", text(R.id.tripViewText));
        // The current speed shows as sent, while top and average speed get " KMPH" appended;
        // distance arrives with its unit already.
        assertEquals("80 KMPH", text(R.id.topSpeedText));
        assertEquals("54 KMPH", text(R.id.averageSpeedText));
        assertEquals("1.2 KM", text(R.id.distanceText));
    }

    @Test
    public void gpsOffShowsStatusAndEnableDialogAndStartsNothing() {
        grantLocation();
        gps(false);
        MainActivity activity = launch();
        assertEquals("Gps is off", text(R.id.gpsStatusText));
        assertEquals(R.drawable.logo_gps_off, art(R.id.gpsStatusIcon));
        assertEquals("Start Tracking..", text(R.id.startButtonText));
        AlertDialog enable = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable GPS to use application", shadowOf(enable).getMessage().toString());
        activity.findViewById(R.id.startButtonText).performClick();
        // With GPS off, the start button queues no service start.
        assertNull(startedService());
        enable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void startButtonStartsServiceThenSavesTrip() {
        grantLocation();
        gps(true);
        MainActivity activity = launch();
        assertEquals("Searching...", text(R.id.gpsStatusText));
        assertEquals(R.drawable.logo_gps_on, art(R.id.gpsStatusIcon));
        // A launch with GPS on queues a service start. This assertion consumes that intent, so the
        // runService call below takes the one queued by the click.
        assertNotNull(startedService());
        activity.findViewById(R.id.startButtonText).performClick();
        runService();
        assertNull(prefs.getString("list", null));
        // The first click only starts tracking, and nothing is saved yet. The second click queues
        // no new start and writes a one-trip list.
        activity.findViewById(R.id.startButtonText).performClick();
        assertNull(startedService());
        assertEquals(1, new Gson().fromJson(prefs.getString("list", null), GpsSpeedometerModel[].class).length);
    }

    @Test
    public void resetClearsFiguresAndService() {
        MainActivity activity = trackingDashboard();
        // Confirms the figures are non-zero before reset, so the zero checks below prove the reset
        // changed them.
        assertEquals("72 KMPH", text(R.id.topSpeedText));
        activity.findViewById(R.id.speedometer_reset_button).performClick();
        assertEquals("0 KMPH", text(R.id.topSpeedText));
        assertEquals("0 KMPH", text(R.id.averageSpeedText));
        assertEquals("0", text(R.id.tripViewText));
        assertEquals("00:00:00", text(R.id.timerViewText));
        // Reset clears the service's static figures as well as the views, yet tracking stays
        // enabled.
        assertEquals(0, GpsService.maxSpeed, 0);
        assertTrue(GpsService.routePoints.isEmpty());
        assertTrue(Singleton.getInstance().getTrackingEnabled());
    }

    /** A finger's tap on the middle of the view, given to the window: the word laid over it gets it first. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unitIconsSwitchUnitDialArtAndSavedUnit() {
        MainActivity activity = launch();
        // Tapped through the window, not performClick, because another view over it gets the touch
        // first; tap shows that the tap still reaches the unit change.
        tap(activity.findViewById(R.id.drawerImageViewB));
        assertEquals("mph", text(R.id.unitViewText));
        assertEquals(R.drawable.proimage_mph_alt, art(R.id.speedometerImage));
        assertEquals("MPH", prefs.getString("SpeedUnit", null));
        // The toggle images switch between the plain and _alt dials of the current unit without
        // changing the saved unit.
        activity.findViewById(R.id.unitToggleLeftImage).performClick();
        assertEquals(R.drawable.proimage_mph, art(R.id.speedometerImage));
        activity.findViewById(R.id.drawerImageViewC).performClick();
        assertEquals("knot", text(R.id.unitViewText));
        assertEquals(R.drawable.proimage_knot, art(R.id.speedometerImage));
        assertEquals("KNOT", prefs.getString("SpeedUnit", null));
        activity.findViewById(R.id.unitToggleRightImage).performClick();
        assertEquals(R.drawable.proimage_knot_alt, art(R.id.speedometerImage));
        activity.findViewById(R.id.drawerImageView).performClick();
        assertEquals("km/h", text(R.id.unitViewText));
        assertEquals(R.drawable.proimage_kmph_alt, art(R.id.speedometerImage));
        assertEquals("KMPH", prefs.getString("SpeedUnit", null));
        // Writing KNOT straight into the preferences and relaunching shows the dashboard reads its
        // unit from storage.
        prefs.edit().putString("SpeedUnit", "KNOT").commit();
        launch();
        assertEquals("knot", text(R.id.unitViewText));
    }

    @Test
    public void welcomeDialogShowsUntilOk() {
        prefs.edit().putBoolean("aboutAppTip", false).commit();
        launch();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.dialogDoneButton).performClick();
        assertFalse(welcome.isShowing());
        assertTrue(prefs.getBoolean("aboutAppTip", false));
        launch();
        // The relaunch shows no new dialog, so the latest dialog is still the dismissed welcome.
        assertSame(welcome, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogOnThirdOnlineLaunchOnly() {
        online(true);
        // The first two online launches show no rate dialog, the third does, and by then count
        // reads 4.
        assertNull(rateDialogAfterLaunch());
        assertNull(rateDialogAfterLaunch());
        Dialog rate = rateDialogAfterLaunch();
        assertNotNull(rate);
        assertEquals(4, prefs.getInt("count", 0));
        rate.findViewById(R.id.rateButton).performClick();
        // Rating stores rateCount 2 and opens an ACTION_VIEW page.
        assertEquals(2, prefs.getInt("rateCount", 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        prefs.edit().putInt("count", 6).putInt("rateCount", 3).commit();
        // With count 6 and rateCount 3, no prompt appears. Offline with rateCount 1, no prompt
        // appears either, and count stays 6 across both launches.
        assertNull(rateDialogAfterLaunch());
        online(false);
        prefs.edit().putInt("rateCount", 1).commit();
        assertNull(rateDialogAfterLaunch());
        assertEquals(6, prefs.getInt("count", 0));
    }

    @Test
    public void drawerOpensAndItemsStartTheirScreens() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menuImageView).performClick();
        // The drawer's open is an animation: a second of looper time and a computeScroll let it
        // settle before the open check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.gps_setting_menuitem, 0);
        assertEquals(GpsSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.digital_speed_alt_menuitem, 0);
        assertEquals(DigitalSpeedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Singleton.getInstance().getSensorActive());
        menu.performIdentifierAction(R.id.main_share, 0);
        // Share goes through a chooser, so the real share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app().getPackageName()));
        menu.performIdentifierAction(R.id.exit_menuitem, 0);
        // The exit item shows the same stop dialog as back, identified by its save button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialogSaveButton));
    }

    @Test
    public void stopDialogSaveAppendsTripStopsServiceAndFinishes() {
        // A one-trip list is seeded so the save must append to it instead of replacing it; the
        // list then has two entries.
        prefs.edit().putString("list", "[{\"speed\":\"50\"}]").commit();
        MainActivity activity = trackingDashboard();
        // The distance and its unit are captured before saving, so the assertion compares against
        // the values that held when the trip was stored.
        String distance = GpsService.distanceText + GpsService.distanceUnit;
        stopDialog(activity).findViewById(R.id.dialogSaveButton).performClick();
        GpsSpeedometerModel[] trips = new Gson().fromJson(prefs.getString("list", null), GpsSpeedometerModel[].class);
        assertEquals(2, trips.length);
        // These checks fix which saved field each figure lands in: the distance text in maxSpeed,
        // the unit in duration, the top speed in speed, and both delivered fixes as tracking
        // locations.
        assertEquals(distance, trips[1].getMaxSpeed());
        assertEquals("KMPH", trips[1].getDuration());
        assertEquals("72", trips[1].getSpeed());
        assertEquals(2, trips[1].getTrackingLocations().size());
        assertEquals(GpsService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopDialogDoneCancelAndReset() {
        MainActivity activity = trackingDashboard();
        Dialog dialog = stopDialog(activity);
        // Done only closes the dialog, and the activity stays.
        dialog.findViewById(R.id.dialogDoneButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Cancel finishes the activity but leaves GpsService running, since no stop was queued.
        stopDialog(activity).findViewById(R.id.dialogCancelButton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app()).getNextStoppedService());
        // The dialog still opens on the finishing activity. Reset stops the service, clears its
        // max speed and locations, and saves no trip.
        stopDialog(activity).findViewById(R.id.dialogResetButton).performClick();
        assertNotNull(shadowOf(app()).getNextStoppedService());
        assertEquals(0, GpsService.maxSpeed, 0);
        assertTrue(GpsService.trackingLocations.isEmpty());
        assertNull(prefs.getString("list", null));
    }
}
