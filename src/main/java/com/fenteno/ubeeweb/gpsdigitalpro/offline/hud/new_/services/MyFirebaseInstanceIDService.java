/*
 * Receives the Firebase instance-ID refresh callback, fetches the current token and records only
 * whether one came back. Any exception from the lookup is printed, and the callback then returns
 * normally.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // the token itself is a credential and is not written to the log
            Utility.logDebug("Refreshed token: " + (refreshedToken != null ? "received" : "null"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
