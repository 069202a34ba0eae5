package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.welcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private static final String OTHER = "com.example.other";
    private static final String URL = "https://example.com/other";

    /** Delivers a push with the given title, body, package and URL; returns the tap intent of notification 0. */
    private static Intent push(String title, String body, String pkg, String url) {
        Singleton s = Singleton.getInstance();
        Intent push = new Intent().putExtra(s.getMessageTitleExtra(), title).putExtra(s.getMessageExtra(), body)
                .putExtra(s.getPackageNameExtra(), pkg).putExtra(s.getAppUrlExtra(), url);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messageNotificationOpensTheWelcomeScreen() {
        Intent tap = push("Hello", "New version", OTHER, URL);
        assertEquals(welcomeActivity.class.getName(), tap.getComponent().getClassName());
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New version", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void appPushOpensItsUrlOrTheInstalledApp() {
        Intent tap = push("Try it", null, OTHER, URL);
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(URL, tap.getDataString());

        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        pm.installPackage(info);
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertEquals(main, push("Try it", null, OTHER, URL).getComponent());
    }

    @Test
    public void tokenRefreshLogsThatATokenArrived() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("ubeeweb").stream().anyMatch(l -> l.msg.equals("Refreshed token: received")));
    }
}
