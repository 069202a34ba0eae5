/*
 * Start screen that routes to the app's other screens. onCreate picks a portrait or landscape
 * layout, requesting a banner ad only in portrait, and wires each button. The four speed buttons
 * check location permission with hasLocationPermission and either start their screen or call
 * requestLocationPermission. The speedometer and HUD buttons both start DigitalSpeedActivity and
 * differ only in the sensor flag they write to the shared Singleton first. The remaining two
 * buttons open store or social pages through view intents, each with a fallback.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

public class SelectionActivity extends AppCompatActivity {

    /**
     * Shared settings object; the speedometer and HUD buttons set its sensor flag before starting
     * the same DigitalSpeedActivity.
     */
    Singleton appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        appSettings = Singleton.getInstance();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_selection_portrait);
            // The ad is requested only in portrait and only after setContentView, because loadAd
            // looks up its views in the inflated layout.
            loadAd();
        } else {
            setContentView(R.layout.activity_selection_landscape);

        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.gpsSpeedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is checked on every tap. When it is missing, the tap only requests it
                // and starts nothing, so the user taps again after granting.
                String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                //start MainActivity
                if(hasLocationPermission(SelectionActivity.this, perms)) {
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                } else {

                    //request permissions
                    requestLocationPermission();

                }
            }
        });




        findViewById(R.id.speedometerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                //start DigitalSpeedActivity
                if(hasLocationPermission(SelectionActivity.this, perms)) {
                    // Writing false here and true in the HUD handler is the only difference
                    // between the two buttons. The flag is set before startActivity.
                    appSettings.setSensorActive(false);
                    startActivity(new Intent(getBaseContext(), DigitalSpeedActivity.class));

                } else {

                    //request permissions
                    requestLocationPermission();

                }
            }
        });


        findViewById(R.id.hudButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                //start DigitalSpeedActivity
                if(hasLocationPermission(SelectionActivity.this, perms)) {
                    appSettings.setSensorActive(true);
                    startActivity(new Intent(getBaseContext(), DigitalSpeedActivity.class));

                } else {

                    //request permissions
                    requestLocationPermission();

                }
            }
        });



         findViewById(R.id.moreApp).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 try {
                     // market: URIs open the store app. When nothing on the device handles them,
                     // startActivity throws ActivityNotFoundException and the web store page is
                     // opened instead.
                     startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SelectionActivity.this.getApplicationContext().getPackageName())));
                 } catch (ActivityNotFoundException anfe) {
                     startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SelectionActivity.this.getApplicationContext().getPackageName())));
                 }
             }
         });

        findViewById(R.id.mapspeedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                //start MapActivity
                if(hasLocationPermission(SelectionActivity.this, perms)) {
                    startActivity(new Intent(SelectionActivity.this, MapActivity.class));
                } else {

                    //request permissions
                    requestLocationPermission();

                }
            }
        });


        findViewById(R.id.rateApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                try {
                    // getPackageInfo throws when the Facebook app's package is not installed,
                    // which selects the browser address in the catch. Any other exception lands
                    // there too.
                    getPackageManager()
                            .getPackageInfo("com.facebook.katana", 0);

                    //Facebook app should be installed
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000000000"));
                } catch (Exception e) {
                    //No facebook app. Goto browser
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage//"));
                }


                startActivity(intent);
            }
        });

    }



    private void loadAd() {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);

        // The container and label keep their laid-out visibility until an ad loads; onAdLoaded
        // then makes both visible, and a failed load leaves them unchanged.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                adContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.textView16).setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public boolean hasLocationPermission(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so the method returns true without
        // checking. It also returns true for a null context or a null or empty array. Otherwise it
        // returns false at the first permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 2. This class does not override the result callback, and below API 23
            // nothing is requested.
            requestPermissions(perms, 2);
        }
    }
}
