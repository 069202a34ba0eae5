/*
 * Checks GPX export against real files in the host's external storage. Each date gets one file,
 * GPXFile<date>.gpx, in SpeedometerGPX, holding the trip metadata and one trkpt per tracking
 * point. Exporting the same date again replaces the file, and a failure shows a toast. setUp pins
 * the default time zone to UTC and tearDown restores it, because the expected timestamps are
 * written in UTC.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.TrackingInfoActivityTest.trip;
import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GPXTest {

    TimeZone zone;
    File folder;

    @Before
    public void setUp() throws Exception {
        resetState();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        folder = new File(Environment.getExternalStorageDirectory(), "SpeedometerGPX");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private String read(String date) throws Exception {
        // date is the same string passed as the first argument to exportGpx.
        return new String(Files.readAllBytes(new File(folder, "GPXFile" + date + ".gpx").toPath()));
    }

    @Test
    public void eachTripGetsItsFileWithMetadataAndPoints() throws Exception {
        new GPX(app()).exportGpx("2024-5-1", trip("Tracking#9:5 am", "2024-5-1", "40", "60"));
        new GPX(app()).exportGpx("2024-5-2", trip("Tracking#2:30 pm", "2024-5-2", "50"));
        // Two different dates give two files.
        assertEquals(2, folder.list().length);
        String gpx = read("2024-5-1");
        assertTrue(gpx.contains("<distance>1.5 KM</distance><duration>00:05:10</duration><maxspeed>60</maxspeed><avgspeed>45</avgspeed>"));
        assertTrue(gpx.contains("<description>Tracking#9:5 am</description>"));
        // Splitting on the opening tag gives one more piece than there are points, hence the minus
        // one. The expected point counts match the number of speeds passed to trip.
        assertEquals(2, gpx.split("<trkpt ").length - 1);
        assertTrue(gpx.contains("<trkpt lat=\"33.99\" lon=\"73.05\"><time>2023-11-14T22:13:21Z</time>"));
        assertTrue(gpx.contains("<speed>60</speed>\n<currentdistance>500 M</currentdistance>"));
        assertTrue(gpx.endsWith("</trkseg></trk></gpx>"));
        // Only the latest toast is checked, so this is the second export's message, with the
        // file's full path.
        assertEquals("Saved at " + new File(folder, "GPXFile2024-5-2.gpx").getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // Exporting the same date again overwrites the file instead of appending to it: one point,
        // no trace of the old title, and still two files.
        new GPX(app()).exportGpx("2024-5-1", trip("Tracking#4:0 pm", "2024-5-1", "30"));
        gpx = read("2024-5-1");
        assertEquals(1, gpx.split("<trkpt ").length - 1);
        assertFalse(gpx.contains("Tracking#9:5 am"));
        assertEquals(2, folder.list().length);
    }

    @Test
    public void unwritableFolderTellsTheUser() throws Exception {
        // A plain file where the folder should be makes writing fail. The failure must show as the
        // toast, not as an exception.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        new GPX(app()).exportGpx("2024-5-1", trip("Tracking#9:5 am", "2024-5-1", "40"));
        assertEquals("Cannot Save Please Try Again", ShadowToast.getTextOfLatestToast());
    }
}
