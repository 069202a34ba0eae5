/*
 * Shows a full-screen speedometer with live speed, average and maximum speed, a clock and two tilt
 * angles, and lets the user switch layouts, units, fonts, colors and the two inclinometer angles
 * from a menu. onCreate loads fonts, builds the views through setupViews, starts a one-second
 * clock and prepares two interstitial ads. onResume starts the GPS and sensor services and
 * registers two broadcast receivers, which onPause unregisters. GPS broadcasts go to
 * handleGpsIntent and sensor broadcasts go to handleSensorIntent, and both write into the view
 * fields that setupViews binds. Display choices are kept in the shared Singleton settings and in
 * SharedPrefs, and each view rebuild reads them back, so a layout change keeps the chosen font and
 * color.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.adapter.FontColorsAdapter;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.adapter.FontsTextAdapter;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.AppModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.ServiceSensor;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DigitalSpeedActivity extends AppCompatActivity {
    /**
     * Corner images that applyColorTheme tints; setupViews binds them again on each rebuild.
     */
    private ImageView warningBottomImage, cornerImageB, cornerImageC;
    /**
     * Grid of whichever chooser dialog opened last; the color and font dialogs both reassign it.
     */
    GridView optionsGrid;
    /**
     * Color choices for the open color dialog, rebuilt each time it opens; its item click reads
     * the hex name at the tapped index.
     */
    ArrayList<AppModel> colorModels;
    SharedPrefs prefs;
    /**
     * Eight typefaces filled by loadFonts; the font position stored in prefs indexes this list, so
     * that position must stay between 0 and 7.
     */
    ArrayList<Typeface> typefaces;
    Singleton settings;
    /**
     * Loaded once in onCreate and restarted on speedText by handleGpsIntent while the speed is
     * over the limit.
     */
    Animation blinkAnimation;
    private ImageView rollImage;
    private ImageView pitchImage;
    private ImageView warningTopImage;
    LinearLayout digitalLayout, analogLayout;
    TextView accuracyText, timeText, digitPlaceholderText, bearingText;
    /**
     * Created again on each setupViews call; onResume uses it to start GpsService.
     */
    Intent gpsServiceIntent;
    ImageView menuButton, modeButton;
    /**
     * Refreshes timeText every second; onDestroy cancels it.
     */
    CountDownTimer clockTimer;

    /**
     * The first ad is shown on back press, the second before the font dialog opens.
     */
    InterstitialAd interstitialAd, secondInterstitialAd;

    /**
     * Eleven labels that the handler in showOptionsMenu matches, mostly by index; entries 0 and 2
     * are overwritten each time the menu opens, so the texts here are only the starting values.
     */
    CharSequence[] menuItems = {"Hud View", "Large Digital View", "Inclinometer View",
            "Change Screen Orientation", "Speed Unit", "Text Font", "Text Color", "Rate Us", "More", "Inclinometer Angle", "Share"};

    /**
     * Registered in onResume and unregistered in onPause for the sensor action named by settings;
     * passes each broadcast to handleSensorIntent.
     */
    private BroadcastReceiver sensorEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleSensorIntent(intent);
        }
    };
    /**
     * Registered for the display action from settings; passes each GPS broadcast to
     * handleGpsIntent.
     */
    private BroadcastReceiver locationEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleGpsIntent(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settings and prefs must be ready before setupViews, which reads the HUD flag, sensor
        // flag, unit and color from them.
        settings = Singleton.getInstance();
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

        prefs = new SharedPrefs(this);
        // Fonts must load before setupViews, because setupViews calls applyTypeface, which indexes
        // typefaces.
        loadFonts();
        setupViews();
        applyColorTheme();

        // A span of 1,000,000,000 ms in 1,000 ms steps gives about a million ticks, roughly 11.6
        // days, so the clock keeps running until onDestroy cancels it; onFinish does nothing.
        clockTimer = new CountDownTimer(1000000000, 1000) {
            @Override
            public void onTick(long l) {
                try {
                    // Formats the current time as 24-hour hours, minutes and seconds, for example
                    // 14:05:09.
                    String time = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
                    timeText.setText(time);

                } catch (Exception c) {
                    c.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        clockTimer.start();

        // onCreate already runs on the main thread, so runOnUiThread executes this body at once;
        // that is why both ads exist by the time setAdListener is called below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new InterstitialAd(DigitalSpeedActivity.this);
                secondInterstitialAd = new InterstitialAd(DigitalSpeedActivity.this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                secondInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

                loadInterstitialAd();
                loadSecondInterstitialAd();
            }
        });

        // Closing the back-press ad calls onBackPressed again, which finishes the activity once
        // the ad no longer reports loaded; this ad is loaded only from the runnable above.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                onBackPressed();
            }
        });
        // After the font ad closes, the font dialog opens and the second ad is loaded again, so
        // the next Text Font choice can show it.
        secondInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                showFontDialog();
                loadSecondInterstitialAd();
            }
        });
        // Asks for location permission on every create; the answer arrives in
        // onRequestPermissionsResult under request code 2.
        requestLocationPermission();
    }

    /**
     * Rebuilds the whole content view, so every view field is rebound and every listener is
     * reattached on each call. The layout depends on the current orientation and on
     * the HUD view flag.
     */
    private void setupViews() {
        // Orientation and HUD flag select one of four layouts; for example, landscape with the HUD
        // flag false inflates activity_hud_view_landscape_digital.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (settings.getHudView())
                setContentView(R.layout.activity_hud_view_landscape);
            else
                setContentView(R.layout.activity_hud_view_landscape_digital);
        } else {
            if (settings.getHudView())
                setContentView(R.layout.activity_hud_view_portrait);
            else
                setContentView(R.layout.activity_hud_view_portrait_digital);
        }

        // Full screen and keep-screen-on are applied again on each rebuild; onDestroy clears the
        // keep-on flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gpsServiceIntent = new Intent(this, GpsService.class);
        rollImage = (ImageView) findViewById(R.id.image_view_corner_centerB);
        pitchImage = (ImageView) findViewById(R.id.image_view_corner_centerC);
        cornerImageB = (ImageView) findViewById(R.id.image_view_cornerB);
        cornerImageC = (ImageView) findViewById(R.id.image_view_cornerC);
        warningTopImage = (ImageView) findViewById(R.id.warning_top);
        warningBottomImage = (ImageView) findViewById(R.id.warning_bottom);
        digitalLayout = findViewById(R.id.layout_digital);
        analogLayout = findViewById(R.id.layout_analog);
        modeButton = findViewById(R.id.mode_button);

        // Each of the four layouts needs all of these ids, because the listeners and setters below
        // use the views directly.
        timeText = (TextView) findViewById(R.id.text_view_time);
        digitPlaceholderText = findViewById(R.id.text_view_speed_holder);
        maxSpeedText = (TextView) findViewById(R.id.text_view_market_speed);
        unitText = (TextView) findViewById(R.id.text_view_speed_units);
        averageSpeedText = (TextView) findViewById(R.id.text_view_shadow_speed);
        speedText = (TextView) findViewById(R.id.text_view_digital_speed);
        accuracyText = findViewById(R.id.text_view_accuracy);
        menuButton = findViewById(R.id.circleButton);
        bearingText = findViewById(R.id.text_view_bearing);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsMenu();
            }
        });
        // The stored color is a hex string; Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse.
        int color = Color.parseColor(prefs.getColor());
        menuButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        modeButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mode button flips the HUD view flag, then rebuilds the views so the matching
                // layout is inflated.
                if (settings.getHudView()) {
                    settings.setHudView(false);
                } else {
                    settings.setHudView(true);
                }
                setupViews();
            }
        });

        rollImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBrightnessDialog();
            }
        });

        pitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBrightnessDialog();
            }
        });

        // The typeface is set before the placeholder is built, so the placeholder and the speed
        // use the same font.
        applyTypeface();

        // One "8" per character of the speed text, shown behind it as the unlit segments
        String placeholder = "";
        // The length comes from the text the layout just inflated, not from a live speed, and
        // handleGpsIntent does not rebuild it; a three-character speed text gives 888.
        for (int i = 0; i < speedText.length(); i++) {
            placeholder = placeholder + "8";
        }
        digitPlaceholderText.setText(placeholder);
        applyColorTheme();
        // Max and average are restored only when GpsService holds a route list; otherwise the
        // texts keep their layout values until the next GPS broadcast.
        if (GpsService.routePoints != null) {

            if (settings.getTrackingEnabled()) {
                // The ### pattern keeps no decimals and rounds half-even, so 42.6 becomes 43 and
                // 42.5 becomes 42.
                maxSpeedText.setText(new DecimalFormat("###").format(GpsService.maxSpeed));
                averageSpeedText.setText(new DecimalFormat("###").format(GpsService.averageSpeed));
                unitText.setText(settings.getUnitName());
            } else {
                // With tracking off the rebuilt view shows zero for both, and handleGpsIntent also
                // leaves these texts alone while tracking is off.
                maxSpeedText.setText("0");
                averageSpeedText.setText("0");
                unitText.setText(settings.getUnitName());
            }
        }

        // The sensor flag picks which container shows: on shows layout_digital, off shows
        // layout_analog.
        if (settings.getSensorActive()) {
            digitalLayout.setVisibility(View.VISIBLE);
            analogLayout.setVisibility(View.GONE);
        } else {
            digitalLayout.setVisibility(View.GONE);
            analogLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Applies the typeface at the stored font position to eight text views; it is called from
     * setupViews and from the font dialog, so the views must be bound and the position must lie
     * within the eight loaded fonts.
     */
    private void applyTypeface() {
        int position = prefs.getFontPosition();
        timeText.setTypeface(typefaces.get(position));
        digitPlaceholderText.setTypeface(typefaces.get(position));
        speedText.setTypeface(typefaces.get(position));
        maxSpeedText.setTypeface(typefaces.get(position));
        averageSpeedText.setTypeface(typefaces.get(position));
        unitText.setTypeface(typefaces.get(position));
        accuracyText.setTypeface(typefaces.get(position));
        bearingText.setTypeface(typefaces.get(position));
    }

    /**
     * Labels 0 and 2 name the view the user can switch to, based on the current HUD view and
     * sensor flags.
     */
    private void showOptionsMenu() {
        if (settings.getHudView()) {
            menuItems[0] = "Normal View";
        } else {
            menuItems[0] = "Hud View";
        }

        if (settings.getSensorActive())
            menuItems[2] = "Digital View";
        else
            menuItems[2] = "Inclinometer View";


        AlertDialog.Builder mBuilder = new AlertDialog.Builder(DigitalSpeedActivity.this);
        mBuilder.setItems(menuItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Entries 0 and 2 are matched by their current label, so the action follows the
                // text the user saw; for example, with the HUD flag on, entry 0 reads Normal View
                // and turns the flag off.
                if (menuItems[which] == "Hud View") {
                    settings.setHudView(true);
                    setupViews();
                    applyColorTheme();
                } else if (menuItems[which] == "Normal View") {
                    settings.setHudView(false);
                    setupViews();
                    applyColorTheme();
                }
                // A separate if chain: after an entry 0 match the index checks below cannot match,
                // because which is 0.
                if (menuItems[which] == "Digital View") {
                    settings.setSensorActive(false);
                    setupViews();
                    applyColorTheme();

                } else if (menuItems[which] == "Inclinometer View") {
                    settings.setSensorActive(true);
                    setupViews();
                    applyColorTheme();
                } else if (which == 1) {
                    startActivity(new Intent(DigitalSpeedActivity.this, SpeedTextOnlyActivity.class));
                } else if (which == 3) {
                    // Requests the orientation opposite to the current one.
                    if (DigitalSpeedActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        DigitalSpeedActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else
                        DigitalSpeedActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else if (which == 4) {
                    showSpeedUnitDialog();
                } else if (which == 5) {
                    // Without a loaded ad the font dialog opens directly. Otherwise the listener
                    // set in onCreate opens it once the ad closes and loads the next second ad.
                    if (secondInterstitialAd.isLoaded())
                        secondInterstitialAd.show();
                    else {
                        showFontDialog();
                    }
                } else if (which == 6) {
                    showColorDialog();
                } else if (which == 7) {
                    // Tries the store app through the market scheme first and falls back to the
                    // web page when no activity handles it.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                } else if (which == 8) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                    }
                } else if (which == 9) {
                    showBrightnessDialog();
                } else if (which == 10) {
                    try {

                        // Shares the app's store link as plain text through a chooser; any failure
                        // is only printed.
                        String linkToShare = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                        Utility.logDebug(linkToShare);

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, linkToShare);
                        startActivity(Intent.createChooser(i, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.show();
    }

    /**
     * Declared here but bound in setupViews; handleGpsIntent, applyTypeface and applyColorTheme
     * write to them.
     */
    private TextView speedText, unitText, averageSpeedText, maxSpeedText;

    /**
     * Offers the three unit names from settings; the chosen one is stored in settings, written to
     * prefs and shown in unitText at once. Only the label changes here; the speed numbers come
     * from the GPS broadcasts.
     */
    private void showSpeedUnitDialog() {
        final CharSequence[] speedUnits = {settings.getKmphUnit(), settings.getMphUnit(), settings.getKnotUnit()};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                DigitalSpeedActivity.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setItems(speedUnits, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settings.setUnitName(speedUnits[which].toString());
                prefs.setSpeedUnit(speedUnits[which].toString());
                DigitalSpeedActivity.this.unitText.setText(speedUnits[which] + "");
            }
        });
        alertDialogBuilder.create().show();
    }


    @Override
    protected void onDestroy() {
        // Stops the sensor service if it is running; GpsService is not stopped here.
        if (Utility.isServiceRunning(this, ServiceSensor.class))
            stopService(new Intent(this, ServiceSensor.class));

        // The timer is cancelled and keep-screen-on is cleared before super.onDestroy.
        clockTimer.cancel();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Checks only the GPS provider, so network-based location being on does not count.
     */
    private boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Enable opens the system location settings; GPS is checked again in onResume when the user
     * comes back.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                DigitalSpeedActivity.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder
                .setMessage("Enable Gps")
                .setPositiveButton("Enable",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onResume() {

        // GpsService starts only when both location permissions are granted and GPS is on; on
        // first launch the request from onCreate may still be open, so the service starts on a
        // later resume.
        if (hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (!isGpsEnabled(this))
                showGpsDisabledDialog();
            else if (!Utility.isServiceRunning(this, GpsService.class))
                startService(gpsServiceIntent);
        }

        // The sensor service starts whatever the permission state.
        if (!Utility.isServiceRunning(this, ServiceSensor.class))
            startService(new Intent(this, ServiceSensor.class));

        // Reapplies the unit name so a change made while paused shows up.
        unitText.setText(settings.getUnitName());
        // Receivers are registered here and unregistered in onPause, so broadcasts reach the views
        // only while the activity is in the foreground; the calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(sensorEventReceiver, new IntentFilter(settings.getSensorEventAction()));
        registerReceiver(locationEventReceiver, new IntentFilter(settings.getDisplayEventAction()));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(sensorEventReceiver);
        unregisterReceiver(locationEventReceiver);
    }

    /**
     * The dialog is shown before the grid gets its adapter, and the swatches appear once the
     * adapter is set below. Tapping a swatch stores its hex string in prefs and recolors the views
     * at once.
     */
    private void showColorDialog() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_color, null);
        TextView chooseGeneralText = mView.findViewById(R.id.text_view_choose_general);
        Button cancelButton = mView.findViewById(R.id.button_cancel);
        // The header and cancel button always use the first digital font, not the user's choice.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/DigitalFont1.ttf");
        chooseGeneralText.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        optionsGrid = (GridView) mView.findViewById(R.id.dialog_grid);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        mView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Rebuilt on every open, so the field always matches the adapter of the visible grid.
        colorModels = buildColorList();

        final FontColorsAdapter colorsAdapter = new FontColorsAdapter(this, colorModels);
        optionsGrid.setAdapter(colorsAdapter);
        optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                prefs.setColor(colorModels.get(i).getName());
                applyColorTheme();
                dialog.cancel();

            }
        });
    }

    /**
     * Tapping a font stores its index in prefs; the grid lists the typefaces in list order, so
     * applyTypeface maps that index back to the same font.
     */
    private void showFontDialog() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_fonts, null);
        TextView chooseGeneralText = mView.findViewById(R.id.text_view_choose_general);
        Button cancelButton = mView.findViewById(R.id.button_cancel);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/DigitalFont1.ttf");
        chooseGeneralText.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        optionsGrid = (GridView) mView.findViewById(R.id.dialog_grid);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        mView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        final FontsTextAdapter fontsAdapter = new FontsTextAdapter(this, typefaces);
        optionsGrid.setAdapter(fontsAdapter);
        optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                prefs.setFontPosition(i);
                applyTypeface();
                dialog.cancel();
            }
        });
    }

    /**
     * Fixed palette of hex strings that Color.parseColor accepts; list order is grid order, and
     * only the string is saved, not the index.
     */
    private ArrayList<AppModel> buildColorList() {
        ArrayList<AppModel> models = new ArrayList<>();
        models.add(new AppModel("#C1292E"));
        models.add(new AppModel("#00CED1"));
        models.add(new AppModel("#4C4646"));
        models.add(new AppModel("#504A4B"));
        models.add(new AppModel("#ffffff"));
        models.add(new AppModel("#E5E4E2"));
        models.add(new AppModel("#FEFCFF"));

        models.add(new AppModel("#7E354D"));
        models.add(new AppModel("#61bc9a"));
        models.add(new AppModel("#0a80d1"));
        models.add(new AppModel("#F62817"));
        models.add(new AppModel("#ba7239"));
        models.add(new AppModel("#2B65EC"));
        models.add(new AppModel("#2B65EC"));
        models.add(new AppModel("#4e4327"));
        models.add(new AppModel("#99C68E"));
        models.add(new AppModel("#2D5F8B"));
        models.add(new AppModel("#E6434E"));
        models.add(new AppModel("#853FA2"));
        models.add(new AppModel("#E55B3C"));
        models.add(new AppModel("#bc4479"));
        models.add(new AppModel("#800000"));
        models.add(new AppModel("#FFFF00"));
        models.add(new AppModel("#808000"));
        models.add(new AppModel("#00FFFF"));
        models.add(new AppModel("#008080"));
        models.add(new AppModel("#FF00FF"));
        models.add(new AppModel("#800080"));
        models.add(new AppModel("#848482"));
        models.add(new AppModel("#837E7C"));
        models.add(new AppModel("#657383"));
        models.add(new AppModel("#1569C7"));
        models.add(new AppModel("#95B9C7"));
        models.add(new AppModel("#7F4E52"));
        models.add(new AppModel("#7F5A58"));
        models.add(new AppModel("#7E587E"));

        return models;
    }

    /**
     * Parses the stored hex color and applies it as an SRC_IN tint to six images, which keeps each
     * icon's shape and replaces its color, and as the text color of seven text views. The views
     * must be bound by setupViews; the digit placeholder keeps its layout color.
     */
    private void applyColorTheme() {
        int color = Color.parseColor(prefs.getColor());
        menuButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        modeButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        rollImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pitchImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        cornerImageB.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        cornerImageC.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        maxSpeedText.setTextColor(color);
        speedText.setTextColor(color);
        timeText.setTextColor(color);
        unitText.setTextColor(color);
        accuracyText.setTextColor(color);
        bearingText.setTextColor(color);
        averageSpeedText.setTextColor(color);
    }

    /**
     * Starts an asynchronous load; until it completes isLoaded is false, so an early back press
     * finishes the activity directly.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Also called again after each close of this ad, so the font menu entry can show an ad more
     * than once.
     */
    private void loadSecondInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        secondInterstitialAd.loadAd(adRequest);
    }

    /**
     * Without a loaded ad, back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }

    }

    /**
     * Runtime requests exist only from API 23 (M); below that nothing is asked here. Code 2 ties
     * the answer to onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS, 2);
        }
    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context or
     * array, it returns true without checking anything.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only request code 2, the one sent by requestLocationPermission, is handled. granted keeps the
     * result of the last entry checked, and the loop stops at the first PERMISSION_DENIED, so
     * any denial leaves it false. An empty grantResults, as from a cancelled request, also leaves
     * it false and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            boolean granted = false;
            for (int i = 0; i < grantResults.length; i++) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    break;
            }
            // A denial only shows a toast; GpsService is started later in onResume, and only if
            // hasPermissions passes.
            if (!granted)
                Utility.showToast(DigitalSpeedActivity.this, "Some Features may not work properly");
        }
    }

    /**
     * The order defines font positions 0 to 7 saved in prefs, and position 0 is also the fixed
     * dialog font; reordering or inserting entries changes what a saved position shows.
     */
    private void loadFonts() {
        typefaces = new ArrayList<>();
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigitalFont1.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigitalFont2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigitalFont4.TTF"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigiFont5.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigiFont15.otf"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigiFont16.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigiFont20.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(),
                "font/DigiFont23.ttf"));
    }

    /**
     * Edits two angles with two seek bars preset from the side and back angles in prefs. Back
     * press and outside taps cannot close it; OK saves both values, and Cancel drops the seek bar
     * positions.
     */
    private void showBrightnessDialog() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setCancelable(false);
        View mView = getLayoutInflater().inflate(R.layout.dialog_brightness, null);
        mBuilder.setView(mView);
        TextView dialogTitle = mView.findViewById(R.id.text_view_choose_general);
        TextView messageText = mView.findViewById(R.id.text_view_gps_hint);
        TextView messageTextTwo = mView.findViewById(R.id.text_view_gps_hint_two);
        dialogTitle.setTypeface(typefaces.get(0));
        Button cancelButton = mView.findViewById(R.id.btn_cancel);
        Button okButton = mView.findViewById(R.id.btn_ok);
        dialogTitle.setTypeface(typefaces.get(0));
        messageText.setTypeface(typefaces.get(0));
        messageTextTwo.setTypeface(typefaces.get(0));
        cancelButton.setTypeface(typefaces.get(0));
        okButton.setTypeface(typefaces.get(0));

        final AlertDialog dialog = mBuilder.create();
        dialog.show();

        final DiscreteSeekBar sideAngleSeekBar = mView.findViewById(R.id.seek_bar_brightness_one);
        final DiscreteSeekBar backAngleSeekBar = mView.findViewById(R.id.seek_bar_brightness_two);
        sideAngleSeekBar.setProgress(prefs.getSideAngle());
        backAngleSeekBar.setProgress(prefs.getBackAngle());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.setBackAngle(backAngleSeekBar.getProgress());
                prefs.setSideAngle(sideAngleSeekBar.getProgress());
                dialog.cancel();
            }
        });

    }

    /**
     * Rotates the two images by the X and Y angles from the sensor broadcast, in degrees as
     * View.setRotation takes them, and shows each warning image only while its stop flag is true.
     * The extra keys come from settings and must match the ones the sender uses.
     */
    private void handleSensorIntent(Intent intent) {

        if (intent != null) {
            float angleX = intent.getExtras().getFloat(settings.getSensorAngleXIntentExtra());
            float angleY = intent.getExtras().getFloat(settings.getSensorAngleYIntentExtra());
            boolean angleWarningX = intent.getExtras().getBoolean(settings.getSensorStopAngleXIntentExtra());
            boolean angleWarningY = intent.getExtras().getBoolean(settings.getSensorStopAngleYIntentExtra());
            rollImage.setRotation(angleX);
            pitchImage.setRotation(angleY);
            if (angleWarningX)
                warningTopImage.setVisibility(View.VISIBLE);
            else
                warningTopImage.setVisibility(View.GONE);
            if (angleWarningY)
                warningBottomImage.setVisibility(View.VISIBLE);
            else
                warningBottomImage.setVisibility(View.GONE);
        }
    }


    /**
     * The blink is cleared on every broadcast and restarted only while the speed alarm is on and
     * the speed is over the limit, so it stops on the first update after either turns off.
     */
    private void handleGpsIntent(Intent intent) {
        speedText.clearAnimation();
        if (intent != null) {
            // Values arrive as ready-made strings, so formatting happens in the sender; a missing
            // extra gives null, which setText shows as empty text.
            String speedString = intent.getStringExtra(settings.getSpeedIntentExtra());
            String avgSpeed = intent.getStringExtra(settings.getAvgSpeedIntentExtra());
            String maxSpeeds = intent.getStringExtra(settings.getMaxSpeedIntentExtra());

            // While tracking is off, speed, max and average keep their current text; only the
            // blink check below still runs.
            if (settings.getTrackingEnabled()) {
                maxSpeedText.setText(maxSpeeds);
                averageSpeedText.setText(avgSpeed);
                speedText.setText(speedString);
                unitText.setText(settings.getUnitName());
            }

            if (settings.getSpeedAlarmOn() && settings.getOverSpeedLimit())
                speedText.startAnimation(blinkAnimation);
        }

    }


}
