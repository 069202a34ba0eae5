/*
 * Builds a full-screen settings screen whose controls write the speed unit, speed notification,
 * speed alarm, start sound, tracking flag and speed limit into both the shared Singleton and
 * SharedPrefs. onCreate binds the views, attaches each listener and then restores toggle states
 * from prefs, so a restored state that differs from the current one runs the listeners. Turning
 * the notification or alarm toggle on goes through hasPermissions, then isGpsEnabled, then starts
 * GpsService if it is not already running. An intent carrying the alarm extra, at creation or
 * through onNewIntent, can open a dialog that turns the alarm off. Leaving through back or after
 * saving shows a loaded interstitial ad, and closing that ad finishes the activity.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;

/**
 * Settings screen for the speed unit, speed notification and speed alarm toggles, start sound and
 * the speed limit. State is mirrored into the Singleton and SharedPrefs.
 */
public class GpsSettingActivity extends AppCompatActivity {

    /**
     * Bound in onCreate. Their listeners write each new checked state into the Singleton or
     * SharedPrefs, and a programmatic setChecked that changes the state runs the same listener as
     * a tap.
     */
    ToggleButton speedNotificationToggle,speedAlarmToggle,startSoundToggle;
    Singleton singleton;
    SharedPrefs prefs;
    /**
     * The three unit buttons act as one choice: each click marks its own button selected and the
     * other two deselected.
     */
    Button knotButton,kmphButton,mphButton;
    TextView headerText, speedAlarmLabelText, startSoundLabelText, notifyLabelText, speedLimitLabelText;
    Spinner unitSpinner;
    EditText speedLimitEdit;

    /**
     * Created and loaded once in setupInterstitialAd; onBackPressed shows it only if loading has
     * finished.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_setting);
        singleton = Singleton.getInstance();

        // Hides the status bar for this screen, as the other screens of this kind do with the same
        // flag.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        speedNotificationToggle = (ToggleButton) findViewById(R.id.speed_alarm_toggle_button);
        speedAlarmToggle = (ToggleButton) findViewById(R.id.gps_toggle_button);
        startSoundToggle = (ToggleButton) findViewById(R.id.start_sound_toggle_button);
        prefs = new SharedPrefs(this);


        knotButton = (Button) findViewById(R.id.kmph_knot_button);
        kmphButton = (Button) findViewById(R.id.kmph_button);
        mphButton = (Button) findViewById(R.id.kmph_mph_button);
        headerText = (TextView) findViewById(R.id.kmph_header_text);
        speedAlarmLabelText = (TextView) findViewById(R.id.gps_label_text);
        speedLimitLabelText = (TextView) findViewById(R.id.speed_alarm_label_text);
        startSoundLabelText = (TextView) findViewById(R.id.alarm_label_text);
        notifyLabelText = (TextView) findViewById(R.id.notification_label_text);

        // The digital-style font is loaded from assets once and shared by every label and button
        // below, including the save button.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/DigitalFont4.TTF");
        headerText.setTypeface(typeface);
        knotButton.setTypeface(typeface);
        kmphButton.setTypeface(typeface);
        mphButton.setTypeface(typeface);
        speedAlarmLabelText.setTypeface(typeface);
        speedLimitLabelText.setTypeface(typeface);
        startSoundLabelText.setTypeface(typeface);
        notifyLabelText.setTypeface(typeface);

        // Starts loading the interstitial early so it has a chance to be ready by the time the
        // user leaves the screen.
        setupInterstitialAd();


        //Set Unit
        switch (singleton.getUnitName()){

            case "KMPH":
                // Set Button Background
                kmphButton.setBackgroundResource(R.drawable.new_selected_button);

                break;
            case "MPH":
                // Set Button Background
                mphButton.setBackgroundResource(R.drawable.new_selected_button);

                break;
            case "KNOT":
                // Set Button Background
                knotButton.setBackgroundResource(R.drawable.new_selected_button);

                break;
        }

        // Each unit click stores the same value in the Singleton, for the running session, and in
        // prefs, so it survives a restart.
        kmphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set Unit Name
                singleton.setUnitName(singleton.getKmphUnit());
                prefs.setSpeedUnit(singleton.getKmphUnit());
                // Set Button Background
                kmphButton.setBackgroundResource(R.drawable.new_selected_button);
                mphButton.setBackgroundResource(R.drawable.new_diselected_button);
                knotButton.setBackgroundResource(R.drawable.new_diselected_button);
            }
        });

        mphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set Button Background
                kmphButton.setBackgroundResource(R.drawable.new_diselected_button);
                mphButton.setBackgroundResource(R.drawable.new_selected_button);
                knotButton.setBackgroundResource(R.drawable.new_diselected_button);

                // Set Unit Name
                singleton.setUnitName(singleton.getMphUnit());
                prefs.setSpeedUnit(singleton.getMphUnit());

            }
        });

        knotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set Unit Name
                singleton.setUnitName(singleton.getKnotUnit());
                prefs.setSpeedUnit(singleton.getKnotUnit());

                // Set Button Background
                knotButton.setBackgroundResource(R.drawable.new_selected_button);
                mphButton.setBackgroundResource(R.drawable.new_diselected_button);
                kmphButton.setBackgroundResource(R.drawable.new_diselected_button);
            }
        });

        // Handle Speed Notification Toggle Button
        speedNotificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Only the switch to ON needs checks. Turning off skips straight to storing false
                // below.
                if(b){

                    String [] permission = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION};
                    if(hasPermissions(GpsSettingActivity.this,permission)){

                        // When GPS is off, isGpsEnabled opens a dialog and returns false, yet
                        // control still falls through and stores true below. Cancel in that dialog
                        // then unchecks the toggle, which runs this listener again with false.
                        if(isGpsEnabled(compoundButton)) {

                            if(!MainActivity.isServiceRunning(GpsSettingActivity.this, GpsService.class)) {
                                // Update speed notification status
                                singleton.setSpeedNotificationOn(b);
                                startService(new Intent(GpsSettingActivity.this, GpsService.class));
                            }
                        }
                    }else {
                        // setChecked(false) re-enters this listener with false, which already
                        // stores false. The return stops the outer call from then storing the
                        // original true.
                        requestLocationPermission();
                        speedNotificationToggle.setChecked(false);
                        prefs.setNotificationSpeed(false);
                        return;
                    }
                }

                // Update speed notification status
                singleton.setSpeedNotificationOn(b);
                prefs.setNotificationSpeed(b);
            }
        });
        // Initialize Toggle Button State
        speedNotificationToggle.setChecked(singleton.getSpeedNotificationOn());

        // Handle Speed Alarm Toggle Button

        speedAlarmToggle.setChecked(singleton.getSpeedAlarmOn());
        speedAlarmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){
                    String [] permission = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION};

                    if(hasPermissions(GpsSettingActivity.this,permission)){
                        if(isGpsEnabled(compoundButton)) {

                            if(!MainActivity.isServiceRunning(GpsSettingActivity.this, GpsService.class)) {
                                startService(new Intent(GpsSettingActivity.this, GpsService.class));
                            }
                            // Stored here only when GPS is on; the final setSpeedAlarm below
                            // stores the same value on every path that does not return early.
                            prefs.setSpeedAlarm(b);
                        }
                    }else {
                        requestLocationPermission();
                        speedAlarmToggle.setChecked(false);
                        prefs.setSpeedAlarm(false);
                        return;
                    }
                }

                // Update speed alarm status
                singleton.setSpeedAlarmOn(b);

                // Check Gps Status
                if(!singleton.getSpeedAlarmOn()){
                    // Stop the sound
                    GpsService.stopBeep();
                }

                prefs.setSpeedAlarm(b);

            }
        });

        // Runs before the toggles are restored from prefs below. A later OFF choice in its dialog
        // changes speedAlarmToggle through the listener like a user tap.
        checkAlarmIntent();
        // These restores come after both listeners are attached. A stored true re-runs the
        // permission and GPS checks, and a missing permission writes false back to prefs.
        speedNotificationToggle.setChecked(prefs.getNotificationSpeed());
        speedAlarmToggle.setChecked(prefs.getSpeedAlarm());

        // Initialize Start Sound Toggle Button
        startSoundToggle.setChecked(prefs.getStartAppSound());

        startSoundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setStartAppSound(b);
            }
        });

        // Copies only a stored true into the Singleton; a stored false leaves the Singleton's
        // current tracking value unchanged.
        if(prefs.getTrackingOnMap()) {
            singleton.setTrackingEnabled(true);
        }


        Button saveButton = (Button) findViewById(R.id.speed_alarm_save_button);
        saveButton.setTypeface(typeface);
        unitSpinner = (Spinner) findViewById(R.id.unit_spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.unit_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);

        // Runs on every layout pass, so the selected item's text is recoloured white again after
        // each selection change redraws the spinner.
        unitSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TextView spinnerItem = (TextView) unitSpinner.getSelectedView();
                spinnerItem.setTextColor(Color.WHITE);
            }
        });

        speedLimitEdit = (EditText) findViewById(R.id.speed_limit_edit);
        // The stored int is converted to text by concatenation, so a limit of 80 shows as "80".
        speedLimitEdit.setText(prefs.getSpeedLimit()+"");

        //Set Previous store Default Selection
        if(prefs.getSpeedLimitUnit().equals(singleton.getKmphUnit())){
            unitSpinner.setSelection(0);
        }else if(prefs.getSpeedLimitUnit().equals(singleton.getMphUnit())){
            unitSpinner.setSelection(1);
        }else{
            unitSpinner.setSelection(2);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text must be non-empty, not exactly "0" and fit in an int. For
                // example, " 0 " is rejected, while "00" passes the check.
                if(!speedLimitEdit.getText().toString().trim().equals("") && !speedLimitEdit.getText().toString().trim().equals("0") && speedLimitEdit.getText().toString().trim().length()>0){

                    int speedLimit;
                    try {
                        // Text that is not a plain integer, such as "12.5" or a value beyond int
                        // range, throws here and is reported with the same toast as empty input.
                        speedLimit = Integer.parseInt(speedLimitEdit.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Utility.showToast(GpsSettingActivity.this,"InValid value");
                        return;
                    }

                    // The limit is stored before the unit. If the selected item matches none of
                    // the three unit strings, the limit changes while the stored unit keeps its
                    // previous value.
                    prefs.setSpeedLimit(speedLimit);

                    if(unitSpinner.getSelectedItem().equals(singleton.getKmphUnit())) {
                        prefs.setSpeedLimitUnit(singleton.getKmphUnit());
                        Utility.logDebug("Spinder");
                    }
                    else if(unitSpinner.getSelectedItem().equals(singleton.getMphUnit()))
                        prefs.setSpeedLimitUnit(singleton.getMphUnit());
                    else if(unitSpinner.getSelectedItem().equals(singleton.getKnotUnit()))
                        prefs.setSpeedLimitUnit(singleton.getKnotUnit());

                    Utility.showToast(GpsSettingActivity.this,"Speed alarm has been set");
                    // Saving leaves through onBackPressed, so a loaded interstitial is shown
                    // before the activity closes.
                    onBackPressed();
                }else {
                    Utility.showToast(GpsSettingActivity.this,"InValid value");
                }

            }
        });

        setupBannerAd();

    }

    /**
     * Runs on every return to the screen, including right after onCreate, when the restored toggle
     * may already have started the service. The isServiceRunning check keeps a second start from
     * happening.
     */
    @Override
    protected void onResume() {
        // Restarts GpsService when the notification toggle is on and both permissions are held,
        // for example after returning from the system settings or permission prompt. The GPS
        // provider is not checked here.
        if(speedNotificationToggle.isChecked()){
            if(hasPermissions(GpsSettingActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)){
                if(!MainActivity.isServiceRunning(GpsSettingActivity.this, GpsService.class)) {
                    // Update speed notification status
                    singleton.setSpeedNotificationOn(true);
                    startService(new Intent(GpsSettingActivity.this, GpsService.class));
                }
            }

        }
        super.onResume();
    }

    /**
     * With the ad shown, finish is deferred to onAdClosed in setupInterstitialAd. If the ad has
     * not loaded, the activity closes at once.
     */
    @Override
    public void onBackPressed() {

        // Check it's time to show ad or not

            if(interstitialAd.isLoaded()){
                // Show interstitial ad; its listener set up in setupInterstitialAd finishes the activity

                interstitialAd.show();
            }else {
                // Move to previous page

                finish();
            }
        }

    /**
     * Returns true when the GPS provider is enabled. Otherwise it shows the enable-GPS dialog tied
     * to the given toggle, so Cancel can uncheck that toggle, and returns false.
     */
    boolean isGpsEnabled(CompoundButton toggle){

        // Check Gps Enable
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Check
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog(toggle);
            return false;
        }
        return true;
    }

    /**
     * Enable GPS only opens the system location settings and leaves the toggle checked; the
     * service is then started by onResume on return. Cancel unchecks the toggle, running its
     * listener with false.
     */
    private void showGpsDialog(final CompoundButton toggle){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GpsSettingActivity.this);

        alertDialogBuilder.setMessage("Enable GPS to use application")
                .setCancelable(false)
                .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                toggle.setChecked(false);
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    // request permissions for location

    private void requestLocationPermission(){

        String [] permission = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // Below API 23 nothing is requested. hasPermissions returns true there, so the callers
        // never reach this branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permission, 2);

    }


    /**
     * Request code 2 matches the one used in requestLocationPermission; results for any other code
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int [] grantResults) {

        boolean allowed;

          if(requestCode == 2){

              allowed = false;

              // The first denied entry ends the loop with allowed false. An empty grantResults, as
              // after an interrupted request, leaves it false and the warning toast shows.
              for (int i = 0; i < grantResults.length; i++) {
                  // allowed holds the result of the last entry examined. For example, [GRANTED,
                  // GRANTED] ends true, while [GRANTED, DENIED] stops at the second entry with
                  // false.
                  allowed = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                  if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                      break;
                  }
              }

              if (!allowed) {
                  // we will give warning to user that they haven't granted permissions.
                  Utility.showToast(this,"Some Features may not work properly");
              }
          }
    }

    /**
     * Returns true below API 23, for a null context or null permissions, and for an empty list.
     * Otherwise it returns false on the first permission not granted.
     */
    boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    // This method is used to check Alarm intent when user click on it
    private void checkAlarmIntent(){
        // Check For Alarm Notification

        if(getIntent().getExtras() != null) {

            // The dialog is offered only when the intent has extras, the alarm is currently on and
            // the "alarm" extra equals "clicked". Any other combination does nothing.
            if(singleton.getSpeedAlarmOn()) {

                String alarm = getIntent().getExtras().getString("alarm");

                if (alarm != null)
                    if (alarm.equals("clicked")) {
                        // Show Dialog and ask to turn off alarm

                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this).setTitle("Speed Alarm")
                                .setMessage("Do you want to turn off speed alarm?")
                                .setCancelable(false)
                                .setPositiveButton("OFF", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Update speed alarm button
                                        speedAlarmToggle.setChecked(false);
                                        singleton.setSpeedNotificationOn(false);
                                    }
                                });

                        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertBuilder.create().show();
                    }
            }
        }
    }

    /**
     * The ad container becomes visible only after an ad loads. If loading fails, it keeps the
     * visibility set in the layout.
     */
    private void setupBannerAd(){

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.settingLayotAdFrame);
        AdView bannerAd = (AdView) findViewById(R.id.settingBannerAdView);

        AdRequest request = new AdRequest.Builder().build();
        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show ad frame
                adContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The close listener is the only path that finishes the activity after the interstitial is
     * shown from onBackPressed.
     */
    private void setupInterstitialAd(){

        // Setup interstitial ad
        interstitialAd = new InterstitialAd(getBaseContext());
        interstitialAd.setAdUnitId(getString(R.string.settings_interstitial_ad_unit));

        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets checkAlarmIntent read the extras of this new intent
        // instead of those the activity was created with.
        setIntent(intent);
        checkAlarmIntent();
        super.onNewIntent(intent);
    }
}
