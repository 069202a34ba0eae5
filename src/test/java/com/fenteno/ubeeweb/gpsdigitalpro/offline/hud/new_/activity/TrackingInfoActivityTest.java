/*
 * Checks the saved-trip list: trips stored as Gson JSON in SharedPrefs become list rows, and
 * tapping a row opens a dialog of three actions that each receive the tapped trip. The route and
 * chart actions pass it through the Singleton and start a screen, while the GPX action writes a
 * file named after the trip date and starts nothing. trip is public and shared with the chart
 * tests so both build trips the same way.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackingInfoActivityTest {

    /** A trip as saveTrip stores it: 1.5 KM over 00:05:10, top 60, average 45 KMPH, one point a second per speed. */
    public static GpsSpeedometerModel trip(String title, String date, String... speeds) {
        GpsSpeedometerModel trip = new GpsSpeedometerModel();
        trip.setAverageSpeed(title);
        trip.setUnit(date);
        trip.setMaxSpeed("1.5 KM");
        trip.setTime("00:05:10");
        trip.setSpeed("60");
        trip.setDistance("45");
        trip.setDuration("KMPH");
        ArrayList<TrackingLocation> points = new ArrayList<>();
        // Point i sits i*500 M along, at latitude 33.98 plus 0.01*i and longitude 73.03 plus
        // 0.02*i, with timestamps 1000 ms apart; two speeds give points at 0 M and 500 M.
        for (int i = 0; i < speeds.length; i++) {
            points.add(new TrackingLocation(i * 500 + " M", 0, (3398 + i) / 100.0, (7303 + 2 * i) / 100.0, speeds[i], 5, 0, 1700000000000L + i * 1000, "KMPH"));
        }
        trip.setTrackingLocations(points);
        return trip;
    }

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    private ListView open() {
        ListView list = Robolectric.buildActivity(TrackingInfoActivity.class).setup().get().findViewById(R.id.tracking_list);
        // The shadow has to populate the list before getChildAt can return rows.
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void choose(ListView list, int row, int action) {
        shadowOf(list).performItemClick(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must list its three actions in this order, since choose picks an action by
        // its index.
        assertEquals(Arrays.asList("Route on map", "Speed chart", "Export GPX"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(action);
    }

    private static String startedScreen() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void savedTripsAreListedAndEachActionGetsTheTappedTrip() throws Exception {
        new SharedPrefs(app()).setList(new Gson().toJson(Arrays.asList(
                trip("Tracking#9:5 am", "2024-5-1", "40"), trip("Tracking#2:30 pm", "2024-5-2", "50", "70"))));
        ListView list = open();
        assertEquals(2, list.getCount());
        // text1 joins title and date with two spaces; text2 joins distance, time, top and average
        // speed, adding the unit to the last two.
        assertEquals("Tracking#2:30 pm  2024-5-2", text(list.getChildAt(1), android.R.id.text1));
        assertEquals("1.5 KM  00:05:10  Top 60 KMPH  Avg 45 KMPH", text(list.getChildAt(1), android.R.id.text2));

        choose(list, 1, 0);
        assertEquals(HistoryMapActivity.class.getName(), startedScreen());
        assertEquals("Tracking#2:30 pm", Singleton.getInstance().getSpeedometerModel().getAverageSpeed());
        assertEquals(2, Singleton.getInstance().getSpeedometerModel().getTrackingLocations().size());

        // Cleared so the next check proves the second action set the Singleton again rather than
        // reusing the earlier trip.
        Singleton.getInstance().setSpeedometerModel(null);
        choose(list, 0, 1);
        assertEquals(PreviewLineChartActivity1.class.getName(), startedScreen());
        assertEquals("Tracking#9:5 am", Singleton.getInstance().getSpeedometerModel().getAverageSpeed());

        choose(list, 1, 2);
        // The file sits in the gpx folder under external storage and takes its name from the
        // trip's date, 2024-5-2 here.
        File gpx = new File(Environment.getExternalStorageDirectory(), app().getString(R.string.gpx_folder_name) + "/GPXFile2024-5-2.gpx");
        assertTrue(new String(Files.readAllBytes(gpx.toPath())).contains("<description>Tracking#2:30 pm</description>"));
        // The export starts no screen, so no started activity is left to read.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withNoSavedTripTheDemoTripIsListed() {
        ListView list = open();
        assertEquals(1, list.getCount());
        // With nothing saved the list still shows one demo trip; its row ends with the bare
        // separator.
        assertEquals("Demo Tracking  ", text(list.getChildAt(0), android.R.id.text1));
        choose(list, 0, 0);
        assertEquals("Demo Tracking", Singleton.getInstance().getSpeedometerModel().getAverageSpeed());
        assertFalse(Singleton.getInstance().getSpeedometerModel().getTrackingLocations().isEmpty());
    }
}
