// Stand-in for Firebase's instance id; there is no server here: the token is a random id made
// once and kept in the app's shared preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String PREFS_NAME = "instance_id";
    private static final String TOKEN_KEY = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private SharedPreferences prefs;

    private FirebaseInstanceId() {
    }

    // The instance id service hands over the app's context when it is created.
    static void attach(Context context) {
        INSTANCE.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // The token, made on first use; null before the service has handed over a context.
    public synchronized String getToken() {
        if (prefs == null) {
            return null;
        }
        String token = prefs.getString(TOKEN_KEY, null);
        if (token == null) {
            // The token is made here at once; Firebase's getToken returns null while it fetches
            // one in the background.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN_KEY, token).apply();
        }
        return token;
    }
}
