/*
 * Shows GPS speed as text, with a mirrored copy, unit buttons and an overspeed blink. onCreate
 * loads the fonts, inflates and styles the views, restores the saved unit and asks for location
 * permission. When permission is granted, each onResume either starts GpsService or, if GPS is
 * off, offers the location settings. It then registers speedReceiver for the Singleton's display
 * action, and onPause unregisters it. Each broadcast goes to handleSpeedIntent, which writes the
 * speed extra into both speed texts and blinks the main one while the Singleton reports the alarm
 * on and the limit exceeded.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.MirrorRelativeLayout;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;

import java.util.ArrayList;

public class SpeedTextOnlyActivity extends AppCompatActivity {

    //views
    TextView digitalSpeed, speedLabel, speedTextKmph, speedTextCopy, unitKmph, unitMph, unitKnot;
    ImageView mirrorToggle, backButton;

    //mirror layout
    MirrorRelativeLayout mirrorLayout;

    //fonts
    ArrayList<Typeface> fonts;
    
    //shared pref
    SharedPrefs prefs;
    /**
     * Supplies the unit names, the broadcast action, the speed extra key and the alarm flags used
     * throughout this class.
     */
    Singleton appSettings;

    //gps service intent
    Intent gpsServiceIntent;

    /**
     * Loaded once here and restarted on the main speed text for each broadcast that reports
     * overspeed.
     */
    Animation blinkAnimation;

    //flags
    boolean mirrored = false;


    /**
     * Registered in onResume and unregistered in onPause, so speed updates reach the views only
     * between those two calls.
     */
    private BroadcastReceiver speedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleSpeedIntent(intent);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new SharedPrefs(this);
        appSettings = Singleton.getInstance();
        // The calls below run in a fixed order: loadFonts before initViews, whose applyFonts
        // indexes the font list, and applyColors after initViews, since it tints the views
        // initViews finds.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

        //init loadFonts
        loadFonts();

        //init views
        initViews();

        //apply colors
        applyColors();


        // Each unit label passes the Singleton's name for its unit to selectUnit, which highlights
        // and saves it.
        unitKmph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUnit(appSettings.getKmphUnit());

            }
        });
        unitMph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUnit(appSettings.getMphUnit());
            }
        });
        unitKnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUnit(appSettings.getKnotUnit());
            }
        });

        //request for permissions if are not given
        requestLocationPermission();

    }

    /**
     * Inflates the layout itself, so every findViewById in this class depends on it running first.
     * mirrored is false on creation, so the mirror layout starts hidden.
     */
    private void initViews() {
        //setting content view
        setContentView(R.layout.activity_speed_text_only);

        mirrorLayout = (MirrorRelativeLayout) findViewById(R.id.mirror_layout);

        if (mirrored) {
            mirrorLayout.setVisibility(View.VISIBLE);
        } else {
            //hide
            mirrorLayout.setVisibility(View.GONE);
        }

        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //gps service intent
        gpsServiceIntent = new Intent(this, GpsService.class);



        digitalSpeed = (TextView) findViewById(R.id.digital_speed);
        speedLabel = (TextView) findViewById(R.id.speed_label);
        speedTextKmph = (TextView) findViewById(R.id.speed_text_kmph);
        speedTextCopy = (TextView) findViewById(R.id.speed_text_copy);
        unitKmph = (TextView) findViewById(R.id.unit_kmph);
        unitMph = (TextView) findViewById(R.id.unit_mph);
        unitKnot = (TextView) findViewById(R.id.unit_knot);
        mirrorToggle = (ImageView) findViewById(R.id.mirror_toggle);
        backButton = (ImageView) findViewById(R.id.back_button);


        // Flips mirrored and shows or hides the mirror layout. The toggle is tinted with the saved
        // speed color while on and with the fixed dim color while off, the same pair selectUnit
        // uses for chosen and unchosen units.
        mirrorToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mirrored) {
                    mirrored = false;
                } else {
                    mirrored = true;
                }

                String spColor = prefs.getColor();
                int speedColor = Color.parseColor(spColor);
                int mirrorColor = Color.parseColor("#4bbfbfbf");

                if (mirrored) {
                    //show mirror layout
                    mirrorLayout.setVisibility(View.VISIBLE);
                    mirrorToggle.setColorFilter(speedColor, PorterDuff.Mode.SRC_IN);

                } else {

                    //hide mirror layout
                    mirrorLayout.setVisibility(View.GONE);
                    mirrorToggle.setColorFilter(mirrorColor, PorterDuff.Mode.SRC_IN);
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        //apply fonts
        applyFonts();
    }

    /**
     * The saved position indexes the eight typefaces in loadFonts order, so valid values are 0 to
     * 7; any other value makes ArrayList.get throw. The unit labels keep the layout's typeface.
     */
    private void applyFonts() {
        int fontPosition = prefs.getFontPosition();

        digitalSpeed.setTypeface(fonts.get(fontPosition));
        speedLabel.setTypeface(fonts.get(fontPosition));
        speedTextKmph.setTypeface(fonts.get(fontPosition));
        speedTextCopy.setTypeface(fonts.get(fontPosition));
    }

    @Override
    protected void onDestroy() {

        //clear keep screen on view_flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Checks the GPS provider only; network location being on does not count.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    //Show alerts
    private void showGpsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Enable Gps");
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When the user returns from the settings screen, onResume runs again and starts
                // the service if GPS is now on.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        //create and show alert
        builder.create().show();
    }


    /**
     * Start service for GPS activity
     **/
    @Override
    protected void onResume() {


        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Without permission neither the dialog nor the service is started. The registration below
        // is unconditional, matching the unconditional unregister in onPause.
        if (hasLocationPermission(this, perms)) {

            //show alert if gps not enabled
            if (!isGpsEnabled(this)) {

                showGpsDialog();

            } else {
                //start only if gps is enabled and the service is not running yet
                if (!Utility.isServiceRunning(this, GpsService.class)) {
                    // The isServiceRunning check keeps repeated resumes from starting GpsService a
                    // second time.
                    startService(gpsServiceIntent);
                }
            }
        }

        super.onResume();
        registerReceiver(speedReceiver, new IntentFilter(appSettings.getDisplayEventAction()));
    }

    /**
     * Apply Colors
     */

    private void applyColors() {

        // Tints the controls and unit labels with the saved color, which Color.parseColor must
        // accept or it throws IllegalArgumentException. selectUnit then re-dims all three unit
        // labels and highlights the saved one. The toggle ends in the dim color because mirrored
        // starts false.
        String spColor = prefs.getColor();
        int speedColor = Color.parseColor(spColor);
        mirrorToggle.setColorFilter(speedColor, PorterDuff.Mode.SRC_IN);
        backButton.setColorFilter(speedColor, PorterDuff.Mode.SRC_IN);
        speedTextKmph.setTextColor(speedColor);
        speedTextCopy.setTextColor(speedColor);
        unitKmph.setTextColor(speedColor);
        unitMph.setTextColor(speedColor);
        unitKnot.setTextColor(speedColor);

        selectUnit(prefs.getSpeedUnit());

        //set mirror efct color
        speedColor = Color.parseColor("#4bbfbfbf");
        mirrorToggle.setColorFilter(speedColor, PorterDuff.Mode.SRC_IN);


    }

    /**
     * Request code 2 is the case handled in onRequestPermissionsResult. Below API 23 nothing is
     * requested, and hasLocationPermission already returns true there.
     */
    private void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(perms, 2);
        }
    }


    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @param permissions
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean hasLocationPermission(Context context, String... permissions) {
        // Returns true below API 23, for a null context, or for a null or empty array; otherwise
        // it returns false at the first permission not granted. onResume calls it statically with
        // the activity itself as the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This is called after using requestPermissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean granted = false;

        switch (requestCode) {
            case 2: {

                // The first denied entry ends the loop with granted false. An empty grantResults,
                // as when the request is interrupted, leaves it false and shows the toast.
                for (int i = 0; i < grantResults.length; i++) {
                    granted = true;
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }

                // A denial only shows a toast. On a grant, the service start happens in onResume,
                // which rechecks the permission.
                if (!granted) {
                    Utility.showToast(this, "Some Features may not work properly");
                }
            }
        }
    }


    /*Unit Functions*/
    private void selectUnit(String unit) {
        // All three labels are dimmed first, then the matching case restores the speed color on
        // one of them and saves that unit. Only the exact strings KMPH, MPH and KNOT match; any
        // other value leaves all three labels dim and saves nothing.
        int speedColor = Color.parseColor(prefs.getColor());
        int mirrorColor = Color.parseColor("#4bbfbfbf");

        //new unit
        unitKmph.setTextColor(mirrorColor);
        unitMph.setTextColor(mirrorColor);
        unitKnot.setTextColor(mirrorColor);

        switch (unit) {
            case "KMPH":

                unitKmph.setTextColor(speedColor);
                // The prefs copy lets applyColors restore the unit on the next create, while the
                // Singleton copy holds the current unit name in memory.
                prefs.setSpeedUnit(appSettings.getKmphUnit());
                appSettings.setUnitName(appSettings.getKmphUnit());

                break;
            case "MPH":
                unitMph.setTextColor(speedColor);
                prefs.setSpeedUnit(appSettings.getMphUnit());
                appSettings.setUnitName(appSettings.getMphUnit());

                break;
            case "KNOT":
                unitKnot.setTextColor(speedColor);
                prefs.setSpeedUnit(appSettings.getKnotUnit());
                appSettings.setUnitName(appSettings.getKnotUnit());

                break;
        }
    }

    /*Fonts Functions*/
    private void loadFonts() {

        // List order defines the index stored as the font position, so inserting or reordering
        // entries changes which font a saved preference selects.
        fonts = new ArrayList<>();
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigitalFont1.ttf"));
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigitalFont2.ttf"));
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigitalFont4.TTF"));
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigiFont5.ttf"));
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigiFont15.otf"));

        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigiFont16.ttf"));
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigiFont20.ttf"));
        fonts.add(Typeface.createFromAsset(getAssets(), "font/DigiFont23.ttf"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(speedReceiver);
    }

    private void handleSpeedIntent(Intent intent) {
        // Clearing first stops a blink started by an earlier broadcast, so the text blinks only
        // while each new update still reports overspeed.
        speedTextKmph.clearAnimation();
        String speed;
        if (intent != null) {
            speed = intent.getStringExtra(appSettings.getSpeedIntentExtra());

            //update speed text
            speedTextKmph.setText(speed);
            speedTextCopy.setText(speed);

        }

        // Both flags come from the Singleton and are checked on every broadcast, even when the
        // intent was null and no text was updated.
        if (appSettings.getSpeedAlarmOn() && appSettings.getOverSpeedLimit() ) {
            speedTextKmph.startAnimation(blinkAnimation);
        }
    }

}
