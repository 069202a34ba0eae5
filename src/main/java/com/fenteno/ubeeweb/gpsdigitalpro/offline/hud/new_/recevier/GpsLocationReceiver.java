/*
 * Reacts to location-provider change broadcasts by showing or removing a custom notification that
 * opens MainActivity. onReceive decides which to do from the GPS provider state and the
 * dashboard-open flag in the shared Singleton. showGpsNotification and the static
 * cancelGpsNotification both use the notification id from that Singleton, so a cancel targets the
 * notification shown here.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.recevier;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.MainActivity;

public class GpsLocationReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action delivered to this receiver is ignored.
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            // With GPS on, the notification is shown only while the dashboard is not open. In every
            // other case it is cancelled.
            if (Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER)) {
                if (!Singleton.getInstance().getDashboardOpen())
                    showGpsNotification(context);
                else
                    cancelGpsNotification(context);

            } else {
                cancelGpsNotification(context);
            }
        }

    }

    public void showGpsNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_speedometer_24dp).build();
        // The layout gets only the circle image set below; no text is put into it.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.gpsnotiction_activity);
        contentView.setImageViewBitmap(R.id.notification_image, BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_back));
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("pkgname", "");
        // With request code 1 and FLAG_ONE_SHOT, the pending intent can be used for a single
        // launch only.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        // remove this notification when user taps it

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under the Singleton id replaces any earlier copy instead of adding a second one.
        notificationManager.notify(Singleton.getInstance().getNotificationId(), notification);
    }

    /**
     * Static and based on the application context, so other code can remove the notification
     * without a receiver instance.
     */
    public static void cancelGpsNotification(Context context) {
        Context appContext = context.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Singleton.getInstance().getNotificationId());
    }
}
