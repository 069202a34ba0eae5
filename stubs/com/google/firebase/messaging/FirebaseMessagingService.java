// Stand-in for Firebase Messaging's service; there is no push server here: starting the service
// with an intent delivers that intent to the app's handler, as a push does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    // A push intent's extras become the message.
    public void handleIntent(Intent intent) {
        onMessageReceived(new RemoteMessage(intent == null ? null : intent.getExtras()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
