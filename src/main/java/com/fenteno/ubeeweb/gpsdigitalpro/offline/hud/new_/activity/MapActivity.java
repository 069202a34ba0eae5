/*
 * Shows a full-screen map with a tracking panel whose speed, distance and timer values come from
 * the static fields of GpsService and from the broadcasts the activity receives. onCreate picks
 * the portrait or landscape layout, starts the asynchronous map load, fills the panel with
 * starting values and starts a one-second timer thread. onResume starts the service once
 * permissions and GPS allow it and registers the broadcast receiver, which onPause unregisters.
 * The save button appends the current GpsService figures as a GpsSpeedometerModel to a JSON list
 * in SharedPrefs and then resets the service. Pressing back shows a loaded interstitial ad first
 * and finishes when it closes.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends AppCompatActivity {

    TextView timerView;
    TextView distanceView;
    TextView speedView;
    TextView elapsedView;
    TextView maxSpeedView;
    TextView timeView;
    TextView unitView;
    TextView topSpeedView;
    TextView maxView;
    TextView avgSpeedView;
    /**
     * Loop flag for the thread started in startTimer; onDestroy sets it false, and the thread
     * stops after its current one-second sleep.
     */
    boolean running = true;
    Intent serviceIntent;
    LocationManager locationManager;
    /**
     * Shared state read throughout: the tracking switch, the unit name, and the broadcast action
     * and extra keys used by updateTrackingDisplay.
     */
    Singleton singleton;

    TextView saveButton;
    ImageView toggleImage;
    LinearLayout panelLayout;

    /**
     * Loaded in onCreate. onBackPressed shows it only when loaded, and its close listener finishes
     * the activity.
     */
    InterstitialAd interstitialAd;

    /**
     * Static and set asynchronously in initMap. It is null until the map is ready, and the menu
     * handlers skip their map changes until then.
     */
    public static GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = Singleton.getInstance();

        // Only the portrait layout gets a banner, because loadBannerAd looks up bannerLayout and
        // adView in the layout that was just set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_map);
            loadBannerAd();
        } else {
            setContentView(R.layout.activity_map_land);
        }

        // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
        // while the map is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        serviceIntent = new Intent(this, GpsService.class);
        // Must follow setContentView, since initMap finds the map fragment in the inflated layout;
        // the map object itself arrives later through a callback.
        initMap();

        avgSpeedView = (TextView) findViewById(R.id.avgSpeedView);
        timerView = (TextView) findViewById(R.id.timerView);
        distanceView = (TextView) findViewById(R.id.distanceView);
        topSpeedView = (TextView) findViewById(R.id.topSpeedView);
        speedView = (TextView) findViewById(R.id.speedView);
        elapsedView = (TextView) findViewById(R.id.elapsedView);
        maxSpeedView = (TextView) findViewById(R.id.maxSpeedView);
        timeView = (TextView) findViewById(R.id.timeView);
        unitView = (TextView) findViewById(R.id.unitView);
        maxView = (TextView) findViewById(R.id.maxView);
        saveButton = (TextView) findViewById(R.id.saveButton);
        toggleImage = (ImageView) findViewById(R.id.toggleImage);
        panelLayout = (LinearLayout) findViewById(R.id.panelLayout);

        // One digital-style typeface from the assets folder is shared by every readout view in the
        // panel.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/DigitalFont1.ttf");
        avgSpeedView.setTypeface(typeface);
        timerView.setTypeface(typeface);
        distanceView.setTypeface(typeface);
        speedView.setTypeface(typeface);
        elapsedView.setTypeface(typeface);
        maxSpeedView.setTypeface(typeface);
        timeView.setTypeface(typeface);
        unitView.setTypeface(typeface);
        maxView.setTypeface(typeface);
        topSpeedView.setTypeface(typeface);

        // With tracking on, the panel starts from the service's stored figures: speedView gets the
        // max speed and maxSpeedView the average speed, each rounded by the "###" pattern, so 42.6
        // shows as 43 followed by the unit name.
        if (singleton.getTrackingEnabled()) {
            speedView.setText(new DecimalFormat("###").format(GpsService.maxSpeed) + " " + singleton.getUnitName());
            maxSpeedView.setText(new DecimalFormat("###").format(GpsService.averageSpeed) + " " + singleton.getUnitName());
            // Distance starts at "0 M" in both branches and changes only when the first broadcast
            // arrives.
            distanceView.setText("0 M");
            unitView.setText(singleton.getUnitName());
        } else {
            speedView.setText("0 " + singleton.getUnitName());
            maxSpeedView.setText("0 " + singleton.getUnitName());
            unitView.setText(singleton.getUnitName());
            distanceView.setText("0 M");
        }
        // Started after the views are bound, since the thread writes into timerView.
        startTimer();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the saved list, appends one entry and writes the whole list back, so
                // earlier saves are kept; a null or empty stored string starts a fresh list.
                SharedPrefs prefs = new SharedPrefs(MapActivity.this);
                ArrayList<GpsSpeedometerModel> list = new ArrayList<>();

                if (prefs.getList() != null && !prefs.getList().equals("")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<GpsSpeedometerModel>>() {
                    }.getType();
                    list = gson.fromJson(prefs.getList(), type);

                }

                // The setters are filled as follows: distance holds the average speed, speed the
                // max speed, unit the date, maxSpeed the distance text plus its unit, duration the
                // unit name, and averageSpeed a "Tracking#" label with the time.
                // PreviewLineChartActivity1 reads this layout back, splitting getMaxSpeed() into a
                // distance number and unit and using getDuration() as the speed unit.
                GpsSpeedometerModel model = new GpsSpeedometerModel();
                model.setDistance(new DecimalFormat("###").format(GpsService.averageSpeed));
                model.setSpeed(new DecimalFormat("###").format(GpsService.maxSpeed));
                model.setUnit(Utility.getCurrentDate());
                model.setMaxSpeed(GpsService.distanceText + GpsService.distanceUnit);
                model.setTime(GpsService.elapsedTime);
                model.setDuration(singleton.getUnitName());
                model.setAverageSpeed("Tracking#" + Utility.getCurrentTime());
                // When the service holds no location list, the model keeps whatever its own
                // default is.
                if (GpsService.trackingLocations != null) {
                    model.setTrackingLocations(GpsService.trackingLocations);
                }
                list.add(model);


                prefs.setList(new Gson().toJson(list));
                Utility.showToast(MapActivity.this, "Tracking saved.");

                // Called only after the list is written, so the values just read are the ones
                // stored.
                GpsService.reset();
            }
        });

        findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped view and handles the same map choices as the
                // options menu.
                PopupMenu popupMenu = new PopupMenu(MapActivity.this, view);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Until the map is ready there is nothing to change.
                        if (map == null) return true;
                        switch (item.getItemId()) {
                            // Normal also clears any custom style, so an earlier city style does
                            // not stay on; hybrid, satellite and terrain leave the style as it is.
                            case R.id.menu_normal:
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                map.setMapStyle(null);
                                break;

                            case R.id.menu_hybrid:
                                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;

                            case R.id.menu_city:
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                // Map styling only affects the normal map type, so the type is set
                                // to normal before the JSON style from res/raw/city is applied.
                                MapStyleOptions options = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.city);
                                map.setMapStyle(options);
                                break;

                            case R.id.menu_satellite:
                                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;

                            case R.id.menu_terrain:
                                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;

                        }
                        // Returns true so the click counts as handled, whatever the item.
                        return true;
                    }
                });
                popupMenu.inflate(R.menu.menu_map_type);
                popupMenu.show();
            }
        });

        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides or shows the stats panel; the arrow points up while the panel is hidden
                // and down while it is shown.
                if (panelLayout.getVisibility() == View.VISIBLE) {
                    panelLayout.setVisibility(View.GONE);
                    toggleImage.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    panelLayout.setVisibility(View.VISIBLE);
                    toggleImage.setImageResource(R.drawable.ic_down_arrow);

                }
            }
        });


        //Showing interstitial ad before finishing activity
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_screen));
        loadAd();
        // Setting the listener after loadAd is enough, because the ad is only shown from
        // onBackPressed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void initMap() {
        // Both layouts must hold a SupportMapFragment with id map for this lookup to succeed.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Publishes the map in the static field that the menu handlers check for null.
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Without either location permission the map keeps its defaults: no my-location
                // layer and no camera move.
                if (ActivityCompat.checkSelfPermission(MapActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                map.setMyLocationEnabled(true);
                map.getUiSettings().a(true);
                map.getUiSettings().d(true);
                map.getUiSettings().b(true);
                map.getUiSettings().c(true);
                // Waits for the map to finish loading, then centres on the my-location fix at zoom
                // 18; if there is no fix yet, the camera stays where it is.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        Location location = map.getMyLocation();
                        if (location != null) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18f));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order of checks: permissions, then the GPS provider, then the service state. When GPS is
        // off, the dialog is shown and the service is not started; returning from settings runs
        // onResume again, so the checks repeat.
        if (checkPermissions(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (isGpsEnabled()) {
                if (!isServiceRunning(this, GpsService.class)) {
                    startService(serviceIntent);
                } else {
                    // A toast hint appears only when the service was already running with tracking
                    // off, not when it has just been started.
                    if (!singleton.getTrackingEnabled()) {
                        Utility.showToast(this, "Tracking in off.! \n if you want to show tracking on map then ENABLE TRACKING ON MAP from setting screen");
                    }
                }
            }
        }


        // Registered on every resume and unregistered in onPause, so the panel updates only while
        // the screen is in the foreground. Only broadcasts with the action from Singleton reach
        // updateTrackingDisplay.
        registerReceiver(trackingReceiver, new IntentFilter(singleton.getDisplayEventAction()));
    }


    //this method will check permission
    boolean checkPermissions(Context context, String... permissions) {
        // Below API 23, permissions are granted at install, so this returns true; a null context
        // or null permission array also gives true. Otherwise it returns false at the first
        // permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //this method will check is whether android device gps is enable or not
    //and asks the user to enable it if gps is off
    boolean isGpsEnabled() {
        boolean status = true;
        // Cached in the field on each call; the result depends only on whether the GPS provider is
        // enabled.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog();
            status = false;
        }
        return status;
    }

    private void showGpsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setMessage("Enable GPS to use application")
                .setCancelable(false)
                .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Opens the system location settings, where the user can turn GPS on, and
                        // closes the dialog behind it.
                        final Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(i);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by class name. From API 26 this list holds only the caller's
        // own services, which is all this check needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the action-bar menu. Unlike the popup, the normal choice here leaves any custom
        // style in place.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_normal:
                if (map == null) break;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case R.id.menu_hybrid:
                if (map == null) break;
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case R.id.menu_satellite:
                if (map == null) break;
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.menu_terrain:
                if (map == null) break;
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;

            // Dashboard and home both open MainActivity and close this screen.
            case R.id.menu_dashboard:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.menu_home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.menu_clear_track_screen:
                // Acts only while tracking is on. Tracking is switched off around the service
                // reset and map clear and then back on, so it ends up on; map.clear removes
                // everything drawn on the map.
                if (singleton.getTrackingEnabled()) {
                    timerView.setText("00:00:00");
                    speedView.setText("0 " + singleton.getUnitName());
                    maxSpeedView.setText("0 " + singleton.getUnitName());
                    distanceView.setText("0 M");
                    singleton.setTrackingEnabled(false);
                    GpsService.reset();
                    if (map != null) map.clear();
                    singleton.setTrackingEnabled(true);
                    Utility.showToast(this, "Tracking Cleared");
                }
                break;

            case R.id.menu_city:
                if (map == null) break;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                MapStyleOptions cityOpt = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.city);
                map.setMapStyle(cityOpt);
                break;
        }
        return true;
    }

    /**
     * Starts a background thread that wakes about once a second and posts GpsService.elapsedTime
     * to timerView on the UI thread while tracking is on. An interrupted sleep is ignored and the
     * loop goes on; only running set to false ends it.
     */
    public void startTimer() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (singleton.getTrackingEnabled()) {
                                timerView.setText(GpsService.elapsedTime);
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Ends the timer thread's loop; a post already queued may still run once.
        running = false;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Map-type, navigation and clear-track items from menu_map are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    private void loadBannerAd() {
        final LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner container is made visible only in onAdLoaded, so if no ad loads it keeps the
        // visibility set in the layout.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no ad loaded yet the activity finishes at once; otherwise the ad's close listener
        // finishes it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(trackingReceiver);
    }

    private BroadcastReceiver trackingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTrackingDisplay(intent);
        }
    };

    /**
     * Reads four string extras keyed by names from Singleton: max speed goes to speedView, average
     * speed to maxSpeedView, current speed to timeView and distance text to distanceView, the same
     * placement onCreate uses. Nothing changes while tracking is off. A missing extra comes back
     * null, and the concatenations show it as "null".
     */
    private void updateTrackingDisplay(Intent intent) {

        if (intent != null) {
            String speed = intent.getStringExtra(singleton.getSpeedIntentExtra());
            String avgSpeed = intent.getStringExtra(singleton.getAvgSpeedIntentExtra());
            String maxSpeed = intent.getStringExtra(singleton.getMaxSpeedIntentExtra());
            String coveredDistance = intent.getStringExtra(singleton.getCoveredDistanceExtra());
            if (singleton.getTrackingEnabled()) {
                speedView.setText(maxSpeed + " " + singleton.getUnitName());
                maxSpeedView.setText(avgSpeed + " " + singleton.getUnitName());
                timeView.setText(speed);
                distanceView.setText(coveredDistance);
                unitView.setText(singleton.getUnitName());
            }
        }
    }

}
