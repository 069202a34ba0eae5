/*
 * Turns incoming push intents into a single system notification. handleIntent reads the title,
 * message, image URL, package name and app URL from extras whose keys come from the Singleton. It
 * downloads the image if one is given and calls showNotification before handing the intent to the
 * Firebase base class. showNotification decides where a tap leads: another app, a web link or the
 * welcome screen.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.welcomeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    Singleton settings;
    Bitmap largeIcon;
    /**
     * Empty, so messages delivered here produce no notification. Notifications come only from
     * intents handled in handleIntent.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    private void showNotification(String title, String body, Bitmap icon, String packageName, String appUrl) {
        Intent intent = null;
        // A tap goes elsewhere only when the package name and URL are both present and the body is
        // empty. In that case the named app is launched if it is installed; otherwise the URL is
        // opened with ACTION_VIEW. body must not be null, and handleIntent turns a missing message
        // into "".
        if (packageName != null && appUrl != null && body.length() == 0) {
            if (isPackageInstalled(packageName)) {
                intent = getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appUrl));
            }
        } else {
            intent = new Intent(this, welcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.circle_back)
                .setContentText(body)
                .setContentTitle(title);

        // The big picture style is used only when the download produced a bitmap.
        if (icon != null)
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(icon));

        notificationBuilder.setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is fixed at 0, each new message replaces the one before instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Fetches and decodes the image on the calling thread, so handleIntent waits for the network.
     * Any failure, including a bad URL or data that cannot be decoded, yields null.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL address = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void handleIntent(Intent intent) {

        settings = Singleton.getInstance();
        if (intent != null) {
            String title = intent.getStringExtra(settings.getMessageTitleExtra());
            String message = intent.getStringExtra(settings.getMessageExtra());
            if (message == null)
                message = "";
            String imageUrl = intent.getStringExtra(settings.getImageUrlExtra());
            String packageName = intent.getStringExtra(settings.getPackageNameExtra());
            String appUrl = intent.getStringExtra(settings.getAppUrlExtra());
            // largeIcon is a field, so it is cleared first: an intent without an image URL shows
            // no picture rather than one from an earlier message.
            largeIcon = null;
            if (imageUrl != null) {
                largeIcon = downloadBitmap(imageUrl);
            }

            showNotification(title, message, largeIcon, packageName, appUrl);
        }
        // Runs after the notification is shown, for every intent, including a null one, so the
        // base class still gets to process it.
        super.handleIntent(intent);

    }

    /**
     * Asks the package manager for the package; NameNotFoundException is how absence is reported,
     * so it maps to false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
