/*
 * Robolectric tests for the app's entry path: the launcher activity hands over to the
 * SelectionActivity menu, and each menu button opens its screen or an external view. The click
 * helper reads back the next activity intent the click queued, so every call consumes that intent
 * from the queue. The location permission decides whether the location-based buttons open
 * anything.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndMenuTest {

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    private static Intent click(Activity activity, int id) {
        // Returns the next queued activity intent, or null when the click started nothing.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherOpensMenuAndFinishes() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher class comes from the package manager's launch intent rather than a fixed
        // class. This way the test follows whatever the manifest marks as the launcher.
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertOpens(SelectionActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        grantLocation();
        SelectionActivity menu = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        assertOpens(MainActivity.class, click(menu, R.id.gpsSpeedButton));
        assertOpens(DigitalSpeedActivity.class, click(menu, R.id.hudButton));
        // The hud and speedometer buttons open the same DigitalSpeedActivity. They differ only in
        // the Singleton sensor flag, which the first sets and the second clears.
        assertTrue(Singleton.getInstance().getSensorActive());
        assertOpens(DigitalSpeedActivity.class, click(menu, R.id.speedometerButton));
        assertFalse(Singleton.getInstance().getSensorActive());
        assertOpens(MapActivity.class, click(menu, R.id.mapspeedButton));
        Intent more = click(menu, R.id.moreApp);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The more-apps and rate buttons start ACTION_VIEW intents for outside pages, not app
        // screens.
        assertEquals("market://details?id=" + app().getPackageName(), more.getDataString());
        Intent like = click(menu, R.id.rateApp);
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("www.facebook.com", like.getData().getHost());
    }

    @Test
    public void locationButtonWithoutPermissionAsksAndOpensNothing() {
        SelectionActivity menu = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // Without permission, the only intent queued is the system permission request. The null
        // that follows shows the map screen was not opened as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(menu, R.id.mapspeedButton).getAction());
        assertNull(shadowOf(menu).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    @Config(qualifiers = "land")
    public void menuOpensInLandscape() {
        grantLocation();
        SelectionActivity menu = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // The landscape menu has no ad container but still navigates.
        assertNull(menu.findViewById(R.id.adContainer));
        assertOpens(MainActivity.class, click(menu, R.id.gpsSpeedButton));
    }
}
