/*
 * Checks the speed chart screens by placing a trip in the Singleton, launching the screen and
 * reading the chart data it built. A trip from TrackingInfoActivityTest.trip supplies one point
 * per speed label, so tests control the plotted values by the labels alone. The tests cover axis
 * names, preview zoom menu actions, how unreadable labels are dropped, and how trips with no
 * usable point close the screen with a toast.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity.TrackingInfoActivityTest.trip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PreviewLineChartView;

@RunWith(RobolectricTestRunner.class)
public class PreviewLineChartActivity1Test {

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    private static <T extends Activity> T open(Class<T> screen, String... speeds) {
        // The screen reads its trip from the Singleton, so it must be set before the activity is
        // built.
        Singleton.getInstance().setSpeedometerModel(trip("Tracking#2:30 pm", "2024-5-2", speeds));
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Idling lets chart setup posted during launch finish before any assert reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static LineChartData chart(Activity activity) {
        return ((LineChartView) activity.findViewById(R.id.chart)).getLineChartData();
    }

    /**
     * xy holds x,y pairs flattened, so six floats describe three points; the count is checked
     * first so a missing point fails cleanly.
     */
    private static void assertPoints(List<PointValue> values, float... xy) {
        assertEquals(xy.length / 2, values.size());
        for (int i = 0; i < values.size(); i++) {
            assertEquals(xy[2 * i], values.get(i).getX(), 1e-5);
            assertEquals(xy[2 * i + 1], values.get(i).getY(), 1e-5);
        }
    }

    @Test
    public void chartPlotsTheTripSpeedsOverItsDistance() {
        PreviewLineChartActivity1 activity = open(PreviewLineChartActivity1.class, "40", "60", "50");
        LineChartData data = chart(activity);
        // Three speeds give x values 0.5, 1 and 1.5, a half step per point, with the speed labels
        // as y.
        assertPoints(data.getLines().get(0).getValues(), 0.5f, 40, 1f, 60, 1.5f, 50);
        assertEquals("Distance [ KM ]", data.getAxisXBottom().getName());
        assertEquals("Speed [ KMPH ]", data.getAxisYLeft().getName());
        PreviewLineChartView preview = activity.findViewById(R.id.chart_preview);
        // The preview chart plots the same three points as the main chart.
        assertEquals(3, preview.getLineChartData().getLines().get(0).getValues().size());
        assertEquals("Speed chart", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedLabelsFallBackToTheirNumberAndUnreadableOnesAreDropped() {
        PreviewLineChartActivity1 activity = open(PreviewLineChartActivity1.class, "42 km/h", "fast", "48");
        // The label 42 km/h yields its leading number 42, fast yields no point, and 48 keeps x
        // 1.5, so points keep their position after one is dropped.
        assertPoints(chart(activity).getLines().get(0).getValues(), 0.5f, 42, 1.5f, 48);
    }

    @Test
    public void menuMovesThePreviewAndUpFinishes() {
        PreviewLineChartActivity1 activity = open(PreviewLineChartActivity1.class, "40", "60", "50");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // All five menu actions must be present on the toolbar menu, not just the ones exercised
        // below.
        for (int id : new int[]{R.id.action_reset, R.id.action_preview_both, R.id.action_preview_horizontal, R.id.action_preview_vertical, R.id.action_change_color}) {
            assertNotNull(toolbar.getMenu().findItem(id));
        }
        PreviewLineChartView preview = activity.findViewById(R.id.chart_preview);
        // The preview zooms horizontally by default, and reset returns it to that even after the
        // vertical choice.
        assertEquals(ZoomType.HORIZONTAL, preview.getZoomType());
        shadowOf(activity).clickMenuItem(R.id.action_preview_vertical);
        assertEquals(ZoomType.VERTICAL, preview.getZoomType());
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertEquals(ZoomType.HORIZONTAL, preview.getZoomType());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tripsWithoutUsablePointsCloseTheChartWithAMessage() {
        // A trip with no points at all closes with no_record_found, while one whose labels are all
        // unreadable closes with no_tracking_speed.
        assertTrue(open(PreviewLineChartActivity1.class).isFinishing());
        assertEquals(app().getString(R.string.no_record_found), ShadowToast.getTextOfLatestToast());
        assertTrue(open(PreviewLineChartActivity1.class, "fast", "n/a").isFinishing());
        assertEquals(app().getString(R.string.no_tracking_speed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenWithoutTheChartOpensWithItsTitleAndBackFinishes() {
        PreviewLineChartActivity activity = open(PreviewLineChartActivity.class);
        assertEquals("Speed chart", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // This screen shares the title but has no chart view, so findViewById returns null.
        assertNull(activity.findViewById(R.id.chart));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
