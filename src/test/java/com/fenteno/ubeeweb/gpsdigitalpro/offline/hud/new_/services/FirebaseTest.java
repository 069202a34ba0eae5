/*
 * Checks MyFirebaseMessagingService by starting it with intents carrying the push extras named in
 * the Singleton and reading notification 0 back. A push with a message opens the welcome screen,
 * while one without a message opens its URL or, once the named package is installed with a
 * launcher activity, that app. An image push is served by a local HTTP server so the large icon
 * can be checked, and the token service is checked through its log line.
 */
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

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private static final String OTHER = "com.example.other";
    private static final String URL = "https://example.com/other";

    /** Delivers a push with the given title, body, package and URL; returns the tap intent of notification 0. */
    private static Intent push(String title, String body, String pkg, String url) {
        Singleton s = Singleton.getInstance();
        // Title, body, package and URL all travel as extras named by the Singleton, so tests can
        // leave any of them null.
        Intent push = new Intent().putExtra(s.getMessageTitleExtra(), title).putExtra(s.getMessageExtra(), body)
                .putExtra(s.getPackageNameExtra(), pkg).putExtra(s.getAppUrlExtra(), url);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // Every push is expected under id 0, so each one replaces the notification shown before
        // it.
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
        // A null body selects the app push path; with the package not installed the tap opens the
        // URL with ACTION_VIEW.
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
        // A launcher filter is needed so the package manager can resolve a main activity for the
        // package; the same push then targets that component instead of the URL.
        pm.addIntentFilterForActivity(main, launcher);
        assertEquals(main, push("Try it", null, OTHER, URL).getComponent());
    }

    @Test
    public void aPushWithoutAnImageShowsNoPictureFromAnEarlierOne() throws Exception {
        // A 4x4 PNG served on the loopback address with port 0, so the OS picks a free port and no
        // outside network is used.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Singleton s = Singleton.getInstance();
            String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/picture.png";
            ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class,
                    new Intent().putExtra(s.getMessageTitleExtra(), "Picture").putExtra(s.getImageUrlExtra(), url)).create().startCommand(0, 1);
            NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(notifications).getNotification(0).getLargeIcon());
            // The same service instance gets a second push with no image under start id 2; a null
            // large icon shows nothing carries over from the first push.
            service.withIntent(new Intent().putExtra(s.getMessageTitleExtra(), "Plain")).startCommand(0, 2);
            assertNull(shadowOf(notifications).getNotification(0).getLargeIcon());
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void tokenRefreshLogsThatATokenArrived() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // Only the fixed message is checked, so the test passes without ever seeing a real token.
        assertTrue(ShadowLog.getLogsForTag("ubeeweb").stream().anyMatch(l -> l.msg.equals("Refreshed token: received")));
    }
}
