/*
 * Shows a recorded trip on a Google map and replays it by stepping a marker along the route.
 * onCreate picks a portrait or landscape layout, fills summary views from the shared Singleton's
 * speedometer model, and wires the play, pause and map-style controls. initMap then waits for the
 * map to be ready and loaded before it copies the model's tracking locations into points, draws
 * the route and shows the play button. Play runs setRoute, which places the moving marker and its
 * info window, and then animateRoute, which posts ticks on handler that advance playIndex. The
 * click handlers, the ticks and the info window all share playIndex, isPlaying, marker and points.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryMapActivity extends AppCompatActivity {
    /**
     * Null until onMapReady. The menu handlers return early while it is null, and setRoute and
     * drawRoute assume it is set.
     */
    public GoogleMap map;
    public TextView durationView, speedView, dateView, timeView;
    TextView maxSpeedView, avgSpeedView, distanceView, altitudeView;
    /**
     * The moving playback marker. setRoute removes the previous one before adding a new one.
     */
    Marker marker;
    /**
     * Route points in recording order, filled in onMapLoaded. A non-empty list also means map is
     * set, which the play click relies on.
     */
    ArrayList<LatLng> points;
    ImageView playButton, pauseButton, overlayImage;
    Singleton appData;
    /**
     * Starts true, but no tick runs until play is clicked. Pause and the end of the route set it
     * false, and any tick that still runs then does nothing.
     */
    boolean isPlaying = true;
    /**
     * Index of the next point the marker moves to. It is kept across a pause so play resumes
     * there, and is reset to 0 only when a tick finds it past the last point.
     */
    int playIndex = 0;
    /**
     * Time budget for the current play in ms, at 1200 per remaining point. It is the denominator
     * of each tick's progress fraction.
     */
    long animDuration = 0;
    // Runs the playback ticks; pause drops the queued one, so only one chain ever runs.
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appData = Singleton.getInstance();

        // Only the portrait layout is followed by initAds, which looks up the ad views in that
        // layout.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_map_history);
            initAds();

        } else {
            setContentView(R.layout.activity_map_history_land);
        }
        // Hides the toolbar, makes the window full screen and keeps the screen awake while the
        // route is viewed.
        findViewById(R.id.top_toolbar).setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // points must exist before initMap's load callback appends to it.
        points = new ArrayList<>();
        initMap();
        maxSpeedView = (TextView) findViewById(R.id.textView2);
        durationView = (TextView) findViewById(R.id.textView5);
        speedView = (TextView) findViewById(R.id.textView);
        avgSpeedView = (TextView) findViewById(R.id.textView9);
        dateView = (TextView) findViewById(R.id.textView11);
        distanceView = (TextView) findViewById(R.id.textView10);
        timeView = (TextView) findViewById(R.id.textView14);
        altitudeView = (TextView) findViewById(R.id.textView12);
        overlayImage = (ImageView) findViewById(R.id.image_overlay);
        overlayImage.setVisibility(View.GONE);


        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/DigitalFont1.ttf");

        maxSpeedView.setTypeface(typeFace);
        durationView.setTypeface(typeFace);
        speedView.setTypeface(typeFace);
        dateView.setTypeface(typeFace);
        distanceView.setTypeface(typeFace);
        timeView.setTypeface(typeFace);
        altitudeView.setTypeface(typeFace);
        avgSpeedView.setTypeface(typeFace);

        // Fills four views from the shared model. Without a model, they keep the layout's text.
        if (appData.getSpeedometerModel() != null) {
            dateView.setText(appData.getSpeedometerModel().getUnit());
            timeView.setText(appData.getSpeedometerModel().getTime());
            speedView.setText(appData.getSpeedometerModel().getSpeed());
            durationView.setText(appData.getSpeedometerModel().getDuration());
        }

        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until onMapLoaded has filled points, which keeps setRoute from calling
                // points.get(0) on an empty list or using a null map.
                if (points.size() > 0) {
                    isPlaying = true;
                    // setRoute puts a new marker at the first point, but the first tick moves it
                    // to playIndex, so after a pause playback continues where it stopped.
                    setRoute(points);
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                }
            }
        });


        pauseButton = (ImageView) findViewById(R.id.pause);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlaying = false;
                handler.removeCallbacksAndMessages(null);
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });


        findViewById(R.id.menu_map_style).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(HistoryMapActivity.this, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener
                        () {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Until the map is ready there is nothing to change.
                        if (map == null) return true;
                        // Each case sets the map type in its branch. The auto_map and style1 cases
                        // also clear or load a raw style on a normal map.
                        switch (item.getItemId()) {
                            case R.id.auto_map: {
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                map.setMapStyle(null);
                                break;
                            }
                            case R.id.normal_map:
                                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case R.id.hybrid_map:
                                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            case R.id.terrain_map:
                                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            case R.id.style1: {
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                MapStyleOptions options = MapStyleOptions.loadRawResourceStyle
                                        (getApplicationContext(), R.raw.map_style_black);
                                map.setMapStyle(options);
                                break;
                            }

                        }

                        // Returning true marks the click as handled, including ids not in the
                        // switch.
                        return true;
                    }
                });
                popup.inflate(R.menu.map_menu);
                popup.show();

            }
        });
    }



    private void initMap() {
        // getMapAsync hands over the map later through the callback, and that callback is the only
        // place map is assigned.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.history_map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // All further setup, including loading the route, needs fine or coarse location
                // permission. Without either, points stays empty and play never starts.
                if (ActivityCompat.checkSelfPermission(HistoryMapActivity.this, android.Manifest
                        .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(HistoryMapActivity.this, android.Manifest
                                .permission.ACCESS_COARSE_LOCATION) == PackageManager
                                .PERMISSION_GRANTED) {
                    // Shows the device's own location layer, which the permission check above
                    // allows.
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().a(true);
                    map.getUiSettings().d(true);
                    map.getUiSettings().b(true);
                    map.getUiSettings().c(true);


                    // Waits until the map has finished rendering, then draws the route and moves
                    // the camera.
                    map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            if (appData.getSpeedometerModel() != null) {
                                if (appData.getSpeedometerModel() != null) {
                                    // Copies each tracking location into points in order and
                                    // writes a debug log line with its time, coordinates and
                                    // speed.
                                    for (int i = 0; i < appData.getSpeedometerModel().getTrackingLocations().size();
                                            i++) {
                                        points.add(new LatLng(appData.getSpeedometerModel().getTrackingLocations()
                                                .get(i).getLatitude(), appData.getSpeedometerModel()
                                                .getTrackingLocations().get(i).getLongitude()));
                                        TrackingLocation trackingLocation=appData
                                                .getSpeedometerModel().getTrackingLocations().get(i);
                                        Utility.logDebug("mLocationArrayList.add(new " +
                                                "TrackingLocation(\""+trackingLocation.getTime()+"\",0,"+trackingLocation.getLatitude()+","+trackingLocation.getLongitude()+",\""+trackingLocation.getSpeed()+"\",0,0,1568400,\"KMPH\"));");
                                    }
                                    // drawRoute draws only when there are at least two points.
                                    // With exactly one point, only the camera moves.
                                    drawRoute(points);
                                    // Centres on the first point at zoom 16. The size check keeps
                                    // points.get(0) from failing on an empty track.
                                    if (appData.getSpeedometerModel().getTrackingLocations().size() > 0)
                                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0),
                                                16.0f));
                                    // The play button is shown even for an empty track, and its
                                    // click is then ignored.
                                    playButton.setVisibility(View.VISIBLE);
                                } else {
                                    Utility.logDebug("List in Null");
                                }
                            }
                        }

                    });

                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until the map is ready there is nothing to change.
        if (map == null) return true;
        // Switches the map type by menu id. Ids outside the switch still return true, so they
        // count as handled.
        switch (item.getItemId()) {
            case R.id.auto_map: {
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            }

            case R.id.normal_map:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.hybrid_map:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.terrain_map:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history_map, menu);
        return true;
    }

    // Draws the whole route as a red line with start and end markers.
    private void drawRoute(ArrayList<LatLng> list) {
        // With fewer than two points nothing is drawn, and overlays already on the map stay.
        if (list.size() > 1) {
            // clear removes every polyline and marker, including any playback marker. setRoute
            // later calls remove on that old marker reference before adding a new one.
            map.clear();

            PolylineOptions options = new PolylineOptions();
            options.color(Color.RED);
            options.width(8.0f);
            options.addAll(list);
            map.addPolyline(options);

            MarkerOptions markerOptions = new MarkerOptions();
            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions.position(list.get(0));
            markerOptions2.position(list.get(list.size() - 1));
            // defaultMarker takes a hue in degrees from 0 to 360, so the start and end pins get
            // different colours.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(330.0f));
            markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
            markerOptions.title("Start");
            markerOptions2.title("End");
            map.addMarker(markerOptions);
            map.addMarker(markerOptions2);

        }

    }

    /**
     * Requires a non-empty points list and a set map. Replaces the playback marker, installs the
     * info window adapter and starts a new tick chain with isRepeatedPlay true.
     */
    public void setRoute(final List<LatLng> points) {
        if (marker != null)
            marker.remove();

        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(30f)).position(points.get(0)).visible(true));


        // Returning null from getInfoWindow keeps the default frame, which getInfoContents then
        // fills.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View view = getLayoutInflater().inflate(R.layout.custom_map_info, null);

                TextView indexText = (TextView) view.findViewById(R.id.position_text);
                TextView latText = (TextView) view.findViewById(R.id.lat_text);
                TextView lngText = (TextView) view.findViewById(R.id.lng_text);
                TextView detailText = (TextView) view.findViewById(R.id.more_text);
                TextView timeText = (TextView) view.findViewById(R.id.speed_text);


                try {
                    // Shows the location at playIndex - 1 with playIndex as its 1-based rank. With
                    // playIndex 3 and 10 locations, the header reads [3/10] followed by the
                    // model's average speed, and the third location fills the rest. At playIndex 0
                    // the layout's own text is returned.
                    if (playIndex > 0) {
                        TrackingLocation trackingLocation = appData.getSpeedometerModel().getTrackingLocations()
                                .get(playIndex - 1);
                        String position = "[" + playIndex + "/" + appData.getSpeedometerModel
                                ().getTrackingLocations().size() + "]";
                        indexText.setText(position + " [" + appData.getSpeedometerModel().getAverageSpeed
                                () + "]");
                        // The pattern ###.## keeps at most two decimals, so 48.85837 shows as
                        // 48.86.
                        latText.setText("" + new DecimalFormat("###.##").format(trackingLocation
                                .getLatitude()));
                        lngText.setText("" + new DecimalFormat("###.##").format(trackingLocation
                                .getLongitude()));
                        detailText.setText(trackingLocation.getSpeed() + "" +
                                trackingLocation.getUnit());

                        timeText.setText(""+trackingLocation.getTime());

                    } else if (playIndex == 0) {


                    }

                } catch (Exception e) {
                    // Any failure, such as a missing model or an index out of range, is printed,
                    // and the partly filled view is still returned.
                    e.printStackTrace();
                }

                return view;
            }
        });

        animateRoute(points,true);

    }


    // Moves the marker one route point every 150 ms while playback is on.
    private void animateRoute(final List<LatLng> points,final boolean
            isRepeatedPlay) {
        // start is fixed for this chain, so elapsed below counts from when play was pressed.
        final long start = SystemClock.uptimeMillis();
        animDuration = 0;
        // Budgets 1200 ms per point still to visit, or for the whole route if playIndex is already
        // past the end. For example, 10 points resumed at playIndex 4 gives 6 × 1200 = 7200 ms.
        if (playIndex < points.size()) {
            animDuration = (points.size() - playIndex) * 1200;
        } else {
            animDuration = points.size() * 1200;
        }
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            int index = 0;

            @Override
            public void run() {

                // Pausing clears isPlaying and drops the queued tick, so the chain ends. Play
                // starts a new chain through setRoute, and playIndex is kept so playback resumes
                // where it stopped.
                if(isPlaying) {
                    // Past the last point, playback resets to the start, stops and swaps the
                    // buttons back, so the next play replays from the first point.
                    if (playIndex >= points.size()) {
                        playIndex = 0;
                        isPlaying = false;
                        pauseButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        // t is the share of animDuration used so far. LinearInterpolator returns
                        // it unchanged.
                        long elapsed = SystemClock.uptimeMillis() - start;
                        final float t = interpolator.getInterpolation((float) elapsed
                                / animDuration);
                        if (playIndex < points.size()) {
                            marker.setPosition(points.get(playIndex));
                            marker.showInfoWindow();
                        }

                        // Each tick advances one point. Ten points from playIndex 0 take ten ticks
                        // about 150 ms apart, roughly 1350 ms against a 12000 ms budget, so t
                        // stays below 1 and the eleventh tick ends playback through the reset
                        // branch above.
                        playIndex++;
                        if (t < 1.0) {
                            handler.postDelayed(this, 150);
                        } else {
                            // If t reaches 1, the chain stops without resetting playIndex.
                            // setRoute always passes true, so the marker is hidden here.
                            if (isRepeatedPlay) {
                                marker.setVisible(false);
                            } else {
                                marker.setVisible(true);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initAds() {
        // The ad container is made visible only after an ad has loaded, so a failed load leaves it
        // as the layout set it.
        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ads_layout);
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
