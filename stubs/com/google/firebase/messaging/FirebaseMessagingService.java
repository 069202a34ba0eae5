// Stand-in for Firebase Messaging's service; there is no push server here: starting the service
// with an intent delivers that intent to the app's handler, as a push does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    // A message arrived.
    public void a(RemoteMessage message) {
    }

    // Handles a push intent: its extras become the message.
    public void b(Intent intent) {
        a(new RemoteMessage(intent == null ? null : intent.getExtras()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        b(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
