/*
 * Loads the trip list that SharedPrefs keeps as one JSON string, turns each trip into a two-line
 * row and routes a tap through an action dialog. Rows are built in the same order as trips, so a
 * row position is also the trip index. The map and chart screens get the chosen trip through the
 * shared Singleton rather than the Intent, so setSpeedometerModel must run before startActivity.
 * The GPX export is handed the trip directly and keeps this screen open.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.DemoUtility;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.GPX;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the saved trips, or the demo trip when none is saved. A tap offers the route on the replay
 * map, the speed chart or a GPX export of that trip.
 */
public class TrackingInfoActivity extends AppCompatActivity {

    /**
     * Starts empty so that a missing list still leaves a usable list for the demo fallback.
     */
    List<GpsSpeedometerModel> trips = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_info);

        String json = new SharedPrefs(this).getList();
        // Null or empty JSON skips parsing and keeps the empty list from the field initialiser.
        if (json != null && !json.equals("")) {
            trips = new Gson().fromJson(json, new TypeToken<List<GpsSpeedometerModel>>() {
            }.getType());
        }
        // Also runs after parsing, so a stored empty array shows the demo trip as well; below this
        // point the list always has at least one entry.
        if (trips.isEmpty()) {
            trips.add(DemoUtility.createDemoModel());
        }

        // Fields hold what saveTrip put in them: averageSpeed the title, unit the date, maxSpeed
        // the distance, time the duration, speed the top and distance the average speed, duration
        // the unit name.
        List<Map<String, String>> rows = new ArrayList<>();
        for (GpsSpeedometerModel trip : trips) {
            Map<String, String> row = new HashMap<>();
            row.put("title", trip.getAverageSpeed() + "  " + trip.getUnit());
            // With KMPH as the unit name, the line reads like "1.5 KM  00:05:10  Top 60 KMPH  Avg
            // 45 KMPH"; the unit name is appended after both speeds.
            row.put("details", trip.getMaxSpeed() + "  " + trip.getTime() + "  Top " + trip.getSpeed() + " " + trip.getDuration() + "  Avg " + trip.getDistance() + " " + trip.getDuration());
            rows.add(row);
        }

        ListView list = (ListView) findViewById(R.id.tracking_list);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "details"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes trips directly because the rows were built from trips in
                // the same order.
                showTripActions(trips.get(i));
            }
        });
    }

    private void showTripActions(final GpsSpeedometerModel trip) {
        CharSequence[] actions = {"Route on map", "Speed chart", "Export GPX"};
        // The dialog title is the trip title, which is held in averageSpeed.
        new AlertDialog.Builder(this).setTitle(trip.getAverageSpeed()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Item 2 is Export GPX. The file is named by the trip's date, which is held in
                // unit.
                if (which == 2) {
                    new GPX(TrackingInfoActivity.this).exportGpx(trip.getUnit(), trip);
                    return;
                }
                // Items 0 and 1 pass the trip through the Singleton, not the Intent, so it must be
                // set before the screen starts. Item 0 opens HistoryMapActivity and item 1 opens
                // PreviewLineChartActivity1.
                Singleton.getInstance().setSpeedometerModel(trip);
                startActivity(new Intent(TrackingInfoActivity.this, which == 0 ? HistoryMapActivity.class : PreviewLineChartActivity1.class));
            }
        }).show();
    }
}
