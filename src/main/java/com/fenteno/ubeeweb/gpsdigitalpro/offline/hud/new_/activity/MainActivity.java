/*
 * Runs the main speedometer dashboard: it shows a dial and needle fed by broadcasts from
 * GpsService, lets the user pick a speed unit and dial style, starts the service, saves trips, and
 * opens other screens from buttons and a navigation drawer. State is shared through three places:
 * the Singleton settings object (unit, tracking, dial and sensor flags, broadcast keys),
 * SharedPrefs (saved unit, trip list JSON, dialog counters), and public static fields on
 * GpsService (speeds, distance, elapsed time, route data). The speed receiver is registered in
 * onResume and unregistered in onPause, so those two calls must stay paired. A background timer
 * thread started in onCreate refreshes the elapsed time once a second until onDestroy clears the
 * running flag.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.ConnectionDetector;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.recevier.GpsLocationReceiver;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the NavigationView in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Loaded in onCreate before showRateDialog and showWelcomeDialog run, because both dialogs and
     * the stop dialog style their text with it.
     */
    Typeface digitalFont;
    /**
     * Process-wide instance from getInstance; holds the unit name, tracking, dial and sensor
     * flags, the needle angle, and the action and extra keys used to read speed broadcasts.
     */
    Singleton settings;
    /**
     * Persists the chosen speed unit, the saved trip list as JSON, and the counters and flags
     * behind the rate and welcome dialogs.
     */
    SharedPrefs prefs;
    LinearLayout infoLayout;
    /**
     * Both interstitials use the same ad unit id and each reloads itself after being closed, so a
     * fresh ad is ready for the next show.
     */
    InterstitialAd startAd;
    InterstitialAd speedAd;
    TextView tripText;
    TextView distanceText;
    TextView topSpeedText;
    TextView averageSpeedText;
    TextView timerText;
    TextView odometerText;
    TextView unitText;
    TextView startButtonText;
    TextView gpsStatusText;
    TextView avgLabelText;
    TextView maxLabelText;
    TextView timeLabelText;
    TextView digitalViewButton;
    /**
     * The needle is rotated in degrees: 0 is the resting position and 260 is the full sweep used
     * for the start-up and reset animations.
     */
    ImageView needleImage, speedometerImage;
    ImageView unitToggleLeft, unitToggleRight;
    ImageView kmphModeIcon, knotModeIcon, mphModeIcon;
    ImageView trackingButton, mapButton, digitalModeButton, speedTextButton, digitalModeAltButton,
            resetButton, gpsStatusIcon;
    /**
     * Reassigned on every isGpsEnabled call rather than cached once.
     */
    LocationManager locationManager;
    /**
     * Loop condition of the timer thread; onDestroy sets it false so the loop ends after its
     * current one-second sleep.
     */
    boolean running = true;
    Animation gpsBlinkAnimation;
    NavigationView navigationView;
    Intent gpsServiceIntent;

    /**
     * Registered for the action returned by settings.getDisplayEventAction, and delivered on the
     * main thread, so updateFromBroadcast can touch views directly.
     */
    private BroadcastReceiver speedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateFromBroadcast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = Singleton.getInstance();
        prefs = new SharedPrefs(MainActivity.this);
        // Marked open here and closed again in onDestroy.
        settings.setDashboardOpen(true);
        GpsLocationReceiver.cancelGpsNotification(MainActivity.this);
        // Restores the saved unit into settings before any unit switch reads getUnitName,
        // including the ones in the ad listener and onResume.
        settings.setUnitName(prefs.getSpeedUnit()); //set speed unit
        gpsBlinkAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.blink); //load animation

        // Captured by the map and tracking button listeners below; both ask for fine and coarse
        // location together.
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Portrait uses the layout with the banner ad and loads it; landscape uses a separate
        // layout and never calls setupBannerAd.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_main_elite);
            setupBannerAd();
        } else {
            setContentView(R.layout.activity_main_elite_land);
        }


        // Fullscreen and keep-screen-on are set for the dashboard; only the keep-screen-on flag is
        // cleared again in onDestroy.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // One intent is reused by every startService call in this class; stopService calls build
        // their own intent for the same class.
        gpsServiceIntent = new Intent(this, GpsService.class);

        startAd = new InterstitialAd(getBaseContext());
        speedAd = new InterstitialAd(getBaseContext());
        startAd.setAdUnitId(this.getString((R.string.ad_fullscreen)));
        speedAd.setAdUnitId(this.getString((R.string.ad_fullscreen)));

        loadStartAd();
        loadSpeedAd();

        // Reloading inside onAdClosed means the interstitial is requested again as soon as the
        // previous one is dismissed.
        startAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadStartAd();
            }
        });

        speedAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadSpeedAd();

                // After the ad closes the current unit is reapplied, which rewrites the unit,
                // redraws the mode icons and dial, and refreshes the top and average speed texts;
                // a unit name outside the three cases matches nothing and leaves the screen as it
                // was.
                switch (settings.getUnitName()) {
                    case "MPH":
                        useMph();
                        break;
                    case "KMPH":
                        useKmph();
                        break;
                    case "KNOT":
                        useKnots();
                        break;
                }
            }
        });

        // Listeners set below use fields such as needleImage that are only bound further down;
        // this works because click callbacks cannot run until onCreate has returned.
        startButtonText = (TextView) findViewById(R.id.startButtonText);
        digitalViewButton = (TextView) findViewById(R.id.digitalViewButton);

        infoLayout = (LinearLayout) findViewById(R.id.main_info_layout);

        mapButton = (ImageView) findViewById(R.id.map_button);
        trackingButton = (ImageView) findViewById(R.id.tracking_button);
        resetButton = (ImageView) findViewById(R.id.speedometer_reset_button);
        speedTextButton = (ImageView) findViewById(R.id.speedtext_button);
        digitalModeButton = (ImageView) findViewById(R.id.digital_speed_button);
        digitalModeAltButton = (ImageView) findViewById(R.id.digital_speed_alt_button);

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only when both permissions are granted and GPS is on; when GPS is
                // off, isGpsEnabled shows the enable dialog and marks the status icon instead.
                if (!hasPermissions(MainActivity.this, permissions)) {
                    requestLocationPermission();
                } else {
                    if (isGpsEnabled()) {
                        Intent intent = new Intent(MainActivity.this, MapActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        trackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking list needs location permission but, unlike the map, does not check
                // whether GPS is enabled.
                if (!hasPermissions(MainActivity.this, permissions)) {
                    requestLocationPermission();
                } else {
                    Intent intent = new Intent(MainActivity.this, TrackingInfoActivity.class);
                    startActivity(intent);
                }


            }
        });

        speedTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SpeedTextOnlyActivity.class);
                startActivity(intent);
            }
        });

        digitalModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the alt button open the same screen and differ only in the
                // sensor flag they leave in settings beforehand.
                settings.setSensorActive(true);
                Intent intent = new Intent(MainActivity.this, DigitalSpeedActivity.class);
                startActivity(intent);
            }
        });

        digitalModeAltButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setSensorActive(false);
                Intent intent = new Intent(MainActivity.this, DigitalSpeedActivity.class);
                startActivity(intent);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens, not even the sound or needle sweep, until
                // GpsService.routePoints exists.
                if (GpsService.routePoints != null) {
                    if (prefs.getStartAppSound()) {
                        playStartSound();
                    }

                    // Only when tracking is on are the displayed values zeroed and the service
                    // counters reset; otherwise the tap just plays the sound and sweeps the
                    // needle.
                    if (settings.getTrackingEnabled()) {
                        needleImage.animate().rotation(260).setDuration(500);
                        timerText.setText("00:00:00");

                        topSpeedText.setText("0" + " " + settings.getUnitName());
                        averageSpeedText.setText("0" + " " + settings.getUnitName());
                        tripText.setText("0");
                        distanceText.setText("0" + " " + GpsService.distanceUnit);
                        // The tracking flag is cleared while GpsService.reset runs and set true
                        // again afterwards, so tracking continues from zeroed counters.
                        settings.setTrackingEnabled(false);
                        GpsService.reset();
                        settings.setTrackingEnabled(true);
                        Utility.showToast(MainActivity.this, "Tracking Reset");
                    }


                    // The 600 ms delay lets the 500 ms sweep to 260 finish before the needle is
                    // animated back to 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            needleImage.animate().rotation(0).setDuration(500);
                        }
                    }, 600);
                }
            }
        });

        // Three outcomes: missing permission requests it; GPS on with no running service starts
        // GpsService; GPS on with the service already running saves the current trip, which also
        // resets the service counters while the service keeps running.
        startButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declares its own copy of the same two permissions rather than using the outer
                // array.
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                if (!hasPermissions(MainActivity.this, permissions)) {
                    requestLocationPermission();
                } else {
                    if (isGpsEnabled()) {
                        if (!isServiceRunning(MainActivity.this, GpsService.class)) {
                            startService(gpsServiceIntent);
                        } else {
                            // Any exception from saving is only printed, so a failed save leaves
                            // the counters unreset and shows no toast.
                            try {
                                saveTrip();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        });

        digitalViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the digital screen with the sensor flag false, the same as the alt button
                // and the plain digital menu item.
                settings.setSensorActive(false);

                Intent intent = new Intent(MainActivity.this, DigitalSpeedActivity.class);
                startActivity(intent);
            }
        });


        tripText = (TextView) findViewById(R.id.tripViewText);
        unitText = (TextView) findViewById(R.id.unitViewText);
        timerText = (TextView) findViewById(R.id.timerViewText);
        timeLabelText = (TextView) findViewById(R.id.speedTimeLabelText);
        maxLabelText = (TextView) findViewById(R.id.speedMaxLabelText);
        avgLabelText = (TextView) findViewById(R.id.speedAvgLabelText);
        gpsStatusText = (TextView) findViewById(R.id.gpsStatusText);
        odometerText = (TextView) findViewById(R.id.odometerTripText);
        topSpeedText = (TextView) findViewById(R.id.topSpeedText);
        distanceText = (TextView) findViewById(R.id.distanceText);
        averageSpeedText = (TextView) findViewById(R.id.averageSpeedText);

        // Two fonts are loaded from assets: the trip speed text gets the nfs font, and every other
        // label and button text here gets the digital font.
        Typeface nfsFont = Typeface.createFromAsset(getAssets(), "font/nfs.ttf");

        digitalFont = Typeface.createFromAsset(getAssets(), "font/DigitalFont1.ttf");

        tripText.setTypeface(nfsFont);
        timeLabelText.setTypeface(digitalFont);
        maxLabelText.setTypeface(digitalFont);
        avgLabelText.setTypeface(digitalFont);
        gpsStatusText.setTypeface(digitalFont);
        odometerText.setTypeface(digitalFont);

        topSpeedText.setTypeface(digitalFont);
        distanceText.setTypeface(digitalFont);
        averageSpeedText.setTypeface(digitalFont);

        timerText.setTypeface(digitalFont);
        unitText.setTypeface(digitalFont);

        digitalViewButton.setTypeface(digitalFont);
        startButtonText.setTypeface(digitalFont);

        speedometerImage = (ImageView) findViewById(R.id.speedometerImage);
        needleImage = (ImageView) findViewById(R.id.speedneedleImage);

        unitToggleLeft = (ImageView) findViewById(R.id.unitToggleLeftImage);
        unitToggleRight = (ImageView) findViewById(R.id.unitToggleRightImage);
        gpsStatusIcon = (ImageView) findViewById(R.id.gpsStatusIcon);

        // The left toggle selects the standard dial art and the right one the alt art. The unit
        // methods read the same flag.
        unitToggleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Lollipop and later the theme-aware getDrawable overload is used; older
                // versions fall back to the single-argument form, and this split repeats
                // throughout the class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    unitToggleLeft.setImageDrawable(getResources().getDrawable(R.drawable.logo_fav_on, getApplicationContext().getTheme()));
                    unitToggleRight.setImageDrawable(getResources().getDrawable(R.drawable.logo_exit_on, getApplicationContext().getTheme()));
                } else {
                    unitToggleLeft.setImageDrawable(getResources().getDrawable(R.drawable.logo_fav_on));
                    unitToggleRight.setImageDrawable(getResources().getDrawable(R.drawable.logo_exit_on));
                }

                // The flag is written before the label method runs, so later unit switches keep
                // drawing the standard dial until the right toggle is tapped.
                settings.setAltDial(false);
                applyUnitLabel(settings.getUnitName());
            }
        });


        unitToggleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    unitToggleLeft.setImageDrawable(getResources().getDrawable(R.drawable.logo_fav_off, getApplicationContext().getTheme()));
                    unitToggleRight.setImageDrawable(getResources().getDrawable(R.drawable.logo_exit_off, getApplicationContext().getTheme()));
                } else {
                    unitToggleLeft.setImageDrawable(getResources().getDrawable(R.drawable.logo_fav_off));
                    unitToggleRight.setImageDrawable(getResources().getDrawable(R.drawable.logo_exit_off));
                }

                settings.setAltDial(true);
                applyUnitLabelAlt(settings.getUnitName());
            }
        });

        // The three drawer icons switch the unit; each handler calls one unit method, which also
        // persists the choice to prefs.
        kmphModeIcon = (ImageView) findViewById(R.id.drawerImageView);
        knotModeIcon = (ImageView) findViewById(R.id.drawerImageViewC);
        mphModeIcon = (ImageView) findViewById(R.id.drawerImageViewB);

        kmphModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useKmph();
            }
        });

        knotModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useKnots();
            }
        });

        mphModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useMph();
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The menu icon opens the drawer from the start edge; onNavigationItemSelected closes it
        // again after any item.
        findViewById(R.id.menuImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.settingImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GpsSettingActivity.class);
                startActivity(intent);
            }
        });

        // Both calls come after the fonts are loaded, because the rate dialog styles its text with
        // digitalFont; the timer thread runs until onDestroy.
        startTimerThread();
        showRateDialog();

        // Start-up sequence: the dial animates in, and when it ends the optional sound plays, the
        // needle sweeps to 260 and back, and the speed, unit and info views are revealed with a
        // second animation.
        speedometerImage.setVisibility(ImageView.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.speed_meter_anim);
        speedometerImage.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (prefs.getStartAppSound()) {
                    playStartSound();
                }

                // The needle is only made visible here, after the dial animation ends, so it does
                // not appear over an unfinished dial.
                needleImage.setVisibility(ImageView.VISIBLE);
                needleImage.animate().rotation(260).setDuration(500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needleImage.animate().rotation(0).setDuration(500);
                    }
                }, 600);

                tripText.setVisibility(TextView.VISIBLE);
                unitText.setVisibility(TextView.VISIBLE);
                infoLayout.setVisibility(LinearLayout.VISIBLE);
                Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.main_speed_anim);
                tripText.startAnimation(anim2);
                unitText.startAnimation(anim2);
                infoLayout.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The welcome dialog keeps appearing on every launch until its OK button sets the tip flag
        // in prefs.
        if (!prefs.getAboutAppTip()) {
            showWelcomeDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With permission granted and GPS on, the service is started automatically if it is not
        // already running; when GPS is off, isGpsEnabled also shows the enable dialog, so it
        // appears on each resume until GPS is switched on.
        if (hasPermissions(this, android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (isGpsEnabled()) {
                if (!isServiceRunning(this, GpsService.class)) {
                    startService(gpsServiceIntent);
                }
            } else {
                startButtonText.setText("Start Tracking..");
            }
        } else {
            startButtonText.setText("Start Tracking..");
        }

        // Reapplies the unit held in settings each time the activity returns, so the icons, dial
        // and speed texts match it.
        switch (settings.getUnitName()) {
            case "MPH":
                useMph();
                break;
            case "KMPH":
                useKmph();
                break;
            case "KNOT":
                useKnots();
                break;
        }

        // Registered here and unregistered in onPause; registering twice or skipping the
        // unregister would unbalance the pair.
        registerReceiver(speedReceiver, new IntentFilter(settings.getDisplayEventAction()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the one passed by requestLocationPermission; other codes are
            // ignored.
            case 2: {
                // An empty result array, as when the request is interrupted, leaves granted false
                // and shows the toast; so does any denied entry, which ends the loop.
                boolean granted = false;

                // The flag follows the last entry examined: grants of GRANTED then GRANTED end
                // true, while GRANTED then DENIED breaks at index 1 with false.
                for (int i = 0; i < grantResults.length; ++i) {
                    granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }

                if (!granted) {
                    Utility.showToast(this, "Some Features may not work properly");
                }

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the trip text and setting running false ends the timer loop within one sleep;
        // the dashboard flag set in onCreate is cleared last.
        tripText.setText("0");
        running = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings.setDashboardOpen(false);
    }

    @Override
    public void onBackPressed() {
        //if service is running
        if (isServiceRunning(MainActivity.this, GpsService.class)) {
            //check for tracking is stop or on
            if (settings.getTrackingEnabled()) {
                //display stop dialog
                showStopDialog();
            } else {
                //user wants to exit but tracking is off
                settings.setTrackingEnabled(false);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so no broadcasts reach views while the activity is
        // paused.
        unregisterReceiver(speedReceiver);
    }

    /**
     * Each load builds a fresh, empty AdRequest; called once in onCreate and again from the ad's
     * close listener.
     */
    private void loadStartAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        startAd.loadAd(adRequest);
    }

    private void loadSpeedAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        speedAd.loadAd(adRequest);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item is marked checked and the drawer is closed at the end, whichever branch ran;
        // returning true keeps the item shown as selected.
        item.setChecked(true);

        switch (item.getItemId()) {
            case R.id.rate_menuitem:
                showWelcomeDialog();
                break;
            case R.id.gps_setting_menuitem:
                Intent intent = new Intent(MainActivity.this, GpsSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.digital_speed_menuitem:
                settings.setSensorActive(false);
                intent = new Intent(MainActivity.this, DigitalSpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.only_speed_menuitem:
                intent = new Intent(MainActivity.this, SpeedTextOnlyActivity.class);
                startActivity(intent);
                break;
            case R.id.digital_speed_alt_menuitem:
                settings.setSensorActive(true);
                intent = new Intent(MainActivity.this, DigitalSpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.portrait_menuitem:
                // Requests the opposite of the current orientation, so the item toggles between
                // portrait and landscape on each tap.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.tracking_list_menuitem:
                intent = new Intent(MainActivity.this, TrackingInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.gps_onoff_menuitem:
                // Opens the system location settings without checking the current GPS state.
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
            case R.id.privacy_policy_menuitem:
                Uri uri = Uri.parse("https://policy.example/p/privacy-policy.html");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.main_share:
                // The share text is the store link built from the running app's package name at
                // runtime.
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Utility.logDebug(url);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case R.id.more_app_menuitem:
                // The market scheme is tried first; if no app handles it,
                // ActivityNotFoundException falls back to the web store page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + "Sample+Studio")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + "Sample+Studio")));
                }
                break;
            case R.id.main_rate:
                // Unlike the share item, this link uses a fixed package id rather than
                // getPackageName.
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new"));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new"));
                    startActivity(intent);
                }
                break;
            case R.id.like_on_fb:
                try {
                    // getPackageInfo throws when the page app is not installed, so the catch
                    // switches to the web page address; startActivity then runs for whichever
                    // intent was built.
                    getPackageManager().getPackageInfo("com.facebook.katana",
                            0);
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/FACEBOOK_PAGE_ID"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/SampleStudio//"));
                }
                startActivity(intent);
                break;
            case R.id.exit_menuitem:
                // Mirrors onBackPressed without the service check: tracking on shows the stop
                // dialog, otherwise the activity finishes.
                if (settings.getTrackingEnabled()) {
                    showStopDialog();
                } else {
                    settings.setTrackingEnabled(false);
                    finish();
                }
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Besides returning whether the GPS provider is enabled, this updates the status icon and text
     * and, when GPS is off, shows the enable dialog and starts the blink animation.
     */
    boolean isGpsEnabled() {

        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isEnabled) {
            showEnableGpsDialog();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gpsStatusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.logo_gps_off, getApplicationContext().getTheme()));
            } else {
                gpsStatusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.logo_gps_off));
            }

            gpsStatusText.setText("Gps is off");
            gpsStatusIcon.startAnimation(gpsBlinkAnimation);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gpsStatusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.logo_gps_on, getApplicationContext().getTheme()));
            } else {
                gpsStatusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.logo_gps_on));
            }


            // A recorded top speed above 1.0 is taken as a sign that a location fix has arrived;
            // for example maxSpeed 0.4 still shows Searching...
            if (GpsService.maxSpeed > 1.0) {
                gpsStatusText.setText("Loca...Found");
            } else {
                gpsStatusText.setText("Searching...");
            }

            // Stops the blink started when GPS was off, once GPS reports enabled again.
            gpsBlinkAnimation.cancel();

        }

        return isEnabled;
    }

    private void showEnableGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons
        // close it, and each call builds and shows a new dialog.
        builder.setMessage("Enable GPS to use application").setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                final Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {

                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each unit method saves the unit to both Singleton and prefs, so it survives a restart. It
     * then highlights the unit's mode icon and redraws the dial in the variant picked by the
     * alt dial flag.
     */
    public void useMph() {
        // Writing both settings and prefs keeps the in-memory unit and the saved unit equal;
        // onCreate restores from prefs into settings on the next start.
        settings.setUnitName(settings.getMphUnit());
        prefs.setSpeedUnit(settings.getMphUnit());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            kmphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_mode, getApplicationContext().getTheme()));
            knotModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c_off_mode, getApplicationContext().getTheme()));
            mphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_a_off_mode, getApplicationContext().getTheme()));
        } else {
            kmphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_mode));
            knotModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c_off_mode));
            mphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_a_off_mode));
        }

        // The alt dial flag set by the right-hand toggle chooses which dial artwork set is drawn
        // for the new unit.
        if (settings.getAltDial()) {
            applyUnitLabelAlt(settings.getUnitName());
        } else {
            applyUnitLabel(settings.getUnitName());
        }
    }

    public void useKmph() {
        // Same steps as useMph with the kmph unit and its own icon highlight pattern.
        settings.setUnitName(settings.getKmphUnit());
        prefs.setSpeedUnit(settings.getKmphUnit());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            kmphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_a_mode, getApplicationContext().getTheme()));
            knotModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c_off_mode, getApplicationContext().getTheme()));
            mphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_off_mode, getApplicationContext().getTheme()));
        } else {
            kmphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_a_mode));
            knotModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c_off_mode));
            mphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_off_mode));
        }

        if (settings.getAltDial()) {
            applyUnitLabelAlt(settings.getUnitName());
        } else {
            applyUnitLabel(settings.getUnitName());
        }
    }

    public void useKnots() {
        // Same steps as useMph with the knot unit; the knot icon is the one switched to its active
        // drawable.
        settings.setUnitName(settings.getKnotUnit());
        prefs.setSpeedUnit(settings.getKnotUnit());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            kmphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_mode, getApplicationContext().getTheme()));
            knotModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c_mode, getApplicationContext().getTheme()));
            mphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_off_mode, getApplicationContext().getTheme()));
        } else {
            kmphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_mode));
            knotModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c_mode));
            mphModeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_b_off_mode));
        }

        if (settings.getAltDial()) {
            applyUnitLabelAlt(settings.getUnitName());
        } else {
            applyUnitLabel(settings.getUnitName());
        }
    }

    public void applyUnitLabel(String unit) {
        // Chooses the standard dial image and the short unit label; an unknown unit leaves both
        // unchanged but still rewrites the speed texts below.
        switch (unit) {
            case "MPH":
                speedometerImage.setImageResource(R.drawable.proimage_mph);
                unitText.setText("mph");
                break;
            case "KMPH":
                speedometerImage.setImageResource(R.drawable.proimage_kmph);
                unitText.setText("km/h");
                break;
            case "KNOT":
                unitText.setText("knot");
                speedometerImage.setImageResource(R.drawable.proimage_knot);
                break;
        }

        // The pattern has no fraction digits, so speeds are rounded to whole numbers with
        // DecimalFormat's default half-even rounding: 42.5 becomes 42 and 43.5 becomes 44.
        DecimalFormat parser = new DecimalFormat("###");
        // The suffix comes from settings.getUnitName, not from the unit argument, so callers pass
        // the same value to keep them consistent.
        topSpeedText.setText(parser.format(GpsService.maxSpeed) + " " + settings.getUnitName());
        averageSpeedText.setText(parser.format(GpsService.averageSpeed) + " " + settings.getUnitName());
    }


    public void applyUnitLabelAlt(String unit) {
        // Same as applyUnitLabel but with the alt dial images; the labels and rounding are
        // identical.
        switch (unit) {
            case "MPH":
                speedometerImage.setImageResource(R.drawable.proimage_mph_alt);
                unitText.setText("mph");
                break;
            case "KMPH":
                speedometerImage.setImageResource(R.drawable.proimage_kmph_alt);
                unitText.setText("km/h");
                break;
            case "KNOT":
                speedometerImage.setImageResource(R.drawable.proimage_knot_alt);
                unitText.setText("knot");
                break;
        }

        DecimalFormat parser = new DecimalFormat("###");
        topSpeedText.setText(parser.format(GpsService.maxSpeed) + " " + settings.getUnitName());
        averageSpeedText.setText(parser.format(GpsService.averageSpeed) + " " + settings.getUnitName());
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Returns true without checking below Android M, where permissions are granted at install,
        // and also when context or permissions is null; otherwise the first ungranted permission
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against the running services the system reports;
        // for this app's own GpsService that list is enough on every version.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void requestLocationPermission() {
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // On M and later the system dialog is shown and its answer arrives in
        // onRequestPermissionsResult with code 2; on older versions the permissions are already
        // held, so the service is started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 2);

        } else {
            if (!isServiceRunning(this, GpsService.class)) {
                startService(gpsServiceIntent);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showStopDialog() {
        // The stop dialog offers four paths: save and stop, reset and stop, done (keep tracking),
        // and cancel (leave the screen).
        final View dialog = getLayoutInflater().inflate(R.layout.stop_dialog_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialog);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final Button saveButton = (Button) dialog.findViewById(R.id.dialogSaveButton);
        final Button doneButton = (Button) dialog.findViewById(R.id.dialogDoneButton);
        final Button resetButton = (Button) dialog.findViewById(R.id.dialogResetButton);
        final Button cancelButton = (Button) dialog.findViewById(R.id.dialogCancelButton);
        final TextView titleText = (TextView) dialog.findViewById(R.id.stopDialogTitle);

        saveButton.setTypeface(digitalFont);
        doneButton.setTypeface(digitalFont);
        resetButton.setTypeface(digitalFont);
        cancelButton.setTypeface(digitalFont);
        titleText.setTypeface(digitalFont);

        // Saves the trip, then stops the service and finishes only if it is still running; if it
        // is not, the dialog closes and the activity stays open; any exception finishes the
        // activity.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveTrip();
                    alertDialog.dismiss();

                    if (isServiceRunning(MainActivity.this, GpsService.class)) {
                        // The speed notification flag is turned off before stopService so it is
                        // already off when the service shuts down.
                        settings.setSpeedNotificationOn(false);
                        Intent intent = new Intent(MainActivity.this, GpsService.class);
                        stopService(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

        // Closes the dialog only; tracking and the service continue.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        // Discards the current counters without saving, then stops the service and finishes under
        // the same conditions as Save.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GpsService.reset();
                    alertDialog.dismiss();

                    if (isServiceRunning(MainActivity.this, GpsService.class)) {
                        settings.setSpeedNotificationOn(false);
                        Intent intent = new Intent(MainActivity.this, GpsService.class);
                        stopService(intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

            }
        });

        // Finishes the activity without stopping the service or saving, so tracking carries on in
        // the background.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    public void startTimerThread() {
        // A plain background thread that sleeps one second, then posts a UI update; interrupted
        // sleeps are ignored and the loop continues while running is true.
        Thread timerThread = new Thread(new Runnable() {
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
                            // The timer text is only refreshed while tracking is enabled, so after
                            // tracking stops it keeps the last value shown.
                            if (settings.getTrackingEnabled()) {
                                timerText.setText(GpsService.elapsedTime);
                            }
                        }
                    });
                }
            }
        });

        timerThread.start();
    }

    private void setupBannerAd() {
        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.admob_layout);
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The container, label and ad view are made visible only once an ad has loaded; if loading
        // fails they keep the visibility set in the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(LinearLayout.VISIBLE);
                findViewById(R.id.ad_label).setVisibility(TextView.VISIBLE);
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void saveTrip() {
        List<GpsSpeedometerModel> list = new ArrayList<>();
        // The trip list is stored as one JSON array of GpsSpeedometerModel; a null or empty stored
        // string starts a new list instead of parsing.
        if (!(prefs.getList() == null || prefs.getList().equals(""))) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<GpsSpeedometerModel>>() {
            }.getType();
            list = gson.fromJson(prefs.getList(), type);
        }

        GpsSpeedometerModel model = new GpsSpeedometerModel();
        DecimalFormat parser = new DecimalFormat("###");
        // Values are rounded to whole numbers with the same three-hash pattern used for the speed
        // labels, and each is stored under the setter it is passed to here.
        model.setDistance(parser.format(GpsService.averageSpeed));
        model.setSpeed(parser.format(GpsService.maxSpeed));
        model.setUnit(Utility.getCurrentDate());
        model.setMaxSpeed(GpsService.distanceText + GpsService.distanceUnit);
        model.setTime(GpsService.elapsedTime);
        model.setDuration(settings.getUnitName());
        model.setAverageSpeed("Tracking#" + Utility.getCurrentTime());

        // Location points are attached only when the service has collected some; otherwise the
        // model keeps its default.
        if (GpsService.trackingLocations != null) {
            model.setTrackingLocations(GpsService.trackingLocations);
        }

        // The whole list, old entries plus the new one, is serialized and written back, so each
        // save rewrites the stored array.
        list.add(model);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        prefs.setList(json);

        Utility.showToast(MainActivity.this, "Tracking saved.");
        // Resetting after the write means the next save starts from zeroed service counters.
        GpsService.reset();
    }

    private void showRateDialog() {
        // Shown only when online and the rate button has been pressed fewer than 3 times; the
        // launch counter then decides whether this launch shows it.
        if (ConnectionDetector.isConnected(this)) {
            if (prefs.getRateCount() < 3) {
                Utility.logDebug("Count " + prefs.getCount());

                // Shown when the counter is a multiple of 3, and the counter grows by one on every
                // qualifying launch: counts 0, 3 and 6 show the dialog, 1, 2, 4 and 5 skip it.
                if (prefs.getCount() % 3 == 0) {
                    View dialogView = getLayoutInflater().inflate(R.layout.rate_dialog_view, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setView(dialogView);

                    TextView dialogTitle = (TextView) dialogView.findViewById(R.id.stopDialogTitle);
                    final Button rateButton = (Button) dialogView.findViewById(R.id.rateButton);
                    final Button fbButton = (Button) dialogView.findViewById(R.id.fbButton);
                    final Button cancelButton = (Button) dialogView.findViewById(R.id.dialogDoneButton);

                    dialogTitle.setTypeface(digitalFont);
                    rateButton.setTypeface(digitalFont);
                    fbButton.setTypeface(digitalFont);
                    cancelButton.setTypeface(digitalFont);

                    final AlertDialog alertDialog = builder.create();

                    rateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each press of the rate button raises the rate count, so after three
                            // presses the dialog is never shown again.
                            prefs.setRateCount((prefs.getRateCount() + 1));
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                            alertDialog.dismiss();

                        }
                    });

                    fbButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // Uses the same installed-app check as the drawer item, falling back
                            // to the web page when the package is missing.
                            try {
                                getPackageManager().getPackageInfo(
                                        "com.facebook.katana", 0);
                                intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("fb://page/FACEBOOK_PAGE_ID"));
                            } catch (Exception e) {
                                intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://www.facebook.com/SampleStudio/"));
                            }
                            startActivity(intent);


                            alertDialog.dismiss();

                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                    // Incremented right after showing, in both branches, so the count advances on
                    // every launch that passes the first two checks.
                    prefs.setCount(prefs.getCount() + 1);

                } else {
                    prefs.setCount(prefs.getCount() + 1);
                }

            }
        }
    }

    private void showWelcomeDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.welcome_dialog_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialogView);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.stopDialogTitle);
        final Button okButton = (Button) dialogView.findViewById(R.id.dialogDoneButton);

        dialogTitle.setTypeface(digitalFont);
        okButton.setTypeface(digitalFont);

        final AlertDialog alertDialog = builder.create();


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the OK button sets the tip flag; dismissing the dialog any other way leaves
                // it false, so it returns on the next launch.
                prefs.setAboutAppTip(true);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void playStartSound() {
        try {
            // A new MediaPlayer is created per call and released in its completion listener, so
            // overlapping calls play independently.
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = getAssets().openFd("sound/start_sound.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // Closing the asset descriptor right after setDataSource is allowed, because the
            // player keeps its own reference to the data.
            descriptor.close();
            mediaPlayer.prepare();
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateFromBroadcast(Intent intent) {
        if (intent != null) {
            // The four extras are looked up with keys supplied by settings; a missing extra comes
            // back null and is concatenated as the text null.
            String speed = intent.getStringExtra(settings.getSpeedIntentExtra());
            String avgSpeed = intent.getStringExtra(settings.getAvgSpeedIntentExtra());
            String maxSpeed = intent.getStringExtra(settings.getMaxSpeedIntentExtra());
            String covered = intent.getStringExtra(settings.getCoveredDistanceExtra());

            topSpeedText.setText(maxSpeed + " " + settings.getUnitName());
            averageSpeedText.setText(avgSpeed + " " + settings.getUnitName());
            tripText.setText(speed);
            distanceText.setText(covered);

            // The angle comes from settings rather than the intent, and the one-second animation
            // smooths the needle between broadcasts.
            needleImage.animate().rotation(settings.getNeedleAngle()).setDuration(1000);
        }
    }
}
