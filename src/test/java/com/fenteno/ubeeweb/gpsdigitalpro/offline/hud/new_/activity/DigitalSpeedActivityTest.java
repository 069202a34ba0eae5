/*
 * Checks the digital speed screen end to end: the view options from the circle button's dialog,
 * the colour, font and angle dialogs, and live updates from GpsService and ServiceSensor. Every
 * test starts from resetState with location granted, GPS on and sounds playable. Tests read
 * SharedPrefs and the Singleton to see what a choice stored. choose clicks an option by index and
 * returns the newest dialog afterwards: the follow-up dialog when the option opens one, or the
 * options dialog itself when it does not.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.ServiceSensor;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.ServiceSensorTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DigitalSpeedActivityTest {

    /**
     * Refers to the same process-wide instance that resetState cleared, so settings made here
     * reach the screen.
     */
    Singleton s = Singleton.getInstance();
    SharedPrefs prefs;

    @Before
    public void setUp() throws Exception {
        resetState();
        grantLocation();
        gps(true);
        soundsPlayable();
        prefs = new SharedPrefs(app());
    }

    private DigitalSpeedActivity open() {
        return Robolectric.buildActivity(DigitalSpeedActivity.class).setup().get();
    }

    private static boolean mirrored(Activity a) {
        // The HUD mirror shows as scaleX of -1 on the first child of the content view.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getScaleX() == -1f;
    }

    private static boolean landscape(Activity a) {
        // layout_digital is horizontal only in the landscape layout, which tells the two layouts
        // apart.
        return ((LinearLayout) a.findViewById(R.id.layout_digital)).getOrientation() == LinearLayout.HORIZONTAL;
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static AlertDialog choose(Activity a, int item) {
        a.findViewById(R.id.circleButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Lets the click's follow-up work, such as opening another dialog, finish before the
        // newest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutFollowsHudFlag() {
        DigitalSpeedActivity a = open();
        assertTrue(landscape(a) && !mirrored(a));
        s.setHudView(true);
        a = open();
        assertTrue(landscape(a) && mirrored(a));
    }

    @Test
    public void portraitLayoutsFollowTheViewOptions() {
        DigitalSpeedActivity a = open();
        assertFalse(mirrored(a) || landscape(a));
        assertEquals(View.GONE, shown(a, R.id.layout_digital));
        assertEquals(View.VISIBLE, shown(a, R.id.layout_analog));
        // Option 0 turns mirroring on. Its label then reads Normal View, and the same option turns
        // mirroring off.
        choose(a, 0);
        assertTrue(mirrored(a));
        a.findViewById(R.id.circleButton).performClick();
        assertEquals("Normal View", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(mirrored(a));
        // Option 2 swaps the analog layout for the digital one.
        choose(a, 2);
        assertEquals(View.VISIBLE, shown(a, R.id.layout_digital));
        assertEquals(View.GONE, shown(a, R.id.layout_analog));
    }

    @Test
    public void speedUnitOptionSetsUnitTextAndPref() {
        DigitalSpeedActivity a = open();
        // Option 4 opens a unit list where item 2 is KNOT. The choice reaches the unit label, the
        // prefs and the Singleton.
        shadowOf(choose(a, 4)).clickOnItem(2);
        assertEquals("KNOT", ((TextView) a.findViewById(R.id.text_view_speed_units)).getText().toString());
        assertEquals("KNOT", prefs.getSpeedUnit());
        assertEquals("KNOT", s.getUnitName());
    }

    private static View tapCell(AlertDialog dialog, int i) {
        GridView grid = dialog.findViewById(R.id.dialog_grid);
        // Builds a new cell for index i and clicks it through the grid as a tap would, so the test
        // holds the view it clicked.
        View cell = grid.getAdapter().getView(i, null, grid);
        grid.performItemClick(cell, i, i);
        return cell;
    }

    @Test
    public void textColorGridSavesAndTintsTheSpeed() {
        DigitalSpeedActivity a = open();
        AlertDialog dialog = choose(a, 6);
        // Cancel shows whole on the default screen: not squeezed below its own height, nor cut off.
        View cancel = dialog.findViewById(R.id.button_cancel);
        Rect shown = new Rect();
        assertTrue(cancel.getGlobalVisibleRect(shown));
        // Measured at its real width with an unbounded height, this is the height Cancel needs.
        // The visible rect must equal it.
        cancel.measure(View.MeasureSpec.makeMeasureSpec(cancel.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(cancel.getMeasuredHeight(), shown.height());
        int color = ((GradientDrawable) tapCell(dialog, 1).getBackground()).getColor().getDefaultColor();
        // Cell 1 is #00CED1. The tap saves that string and tints the digital speed text with it.
        assertEquals(Color.parseColor("#00CED1"), color);
        assertEquals("#00CED1", prefs.getColor());
        assertEquals(color, ((TextView) a.findViewById(R.id.text_view_digital_speed)).getCurrentTextColor());
    }

    @Test
    public void textFontGridSavesAndAppliesTheTypeface() {
        DigitalSpeedActivity a = open();
        TextView speed = a.findViewById(R.id.text_view_digital_speed);
        TextView cell = (TextView) tapCell(choose(a, 5), 3);
        // The font is stored as its grid position, and the speed text gets the very Typeface
        // object the cell showed.
        assertEquals(3, prefs.getFontPosition());
        assertSame(cell.getTypeface(), speed.getTypeface());
    }

    @Test
    public void inclinometerAngleDialogSavesBothLimits() {
        DigitalSpeedActivity a = open();
        AlertDialog dialog = choose(a, 9);
        SeekBar side = dialog.findViewById(R.id.seek_bar_brightness_one);
        SeekBar back = dialog.findViewById(R.id.seek_bar_brightness_two);
        // Both limits start at 35 and are written only when OK is pressed.
        assertEquals(35, side.getProgress());
        assertEquals(35, back.getProgress());
        side.setProgress(20);
        back.setProgress(50);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(20, prefs.getSideAngle());
        assertEquals(50, prefs.getBackAngle());
    }

    @Test
    public void showsSpeedFromGpsServiceAndTicksTheClock() {
        DigitalSpeedActivity a = open();
        ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        // 20 m/s is 72 km/h (20 × 3.6), which is shown with the unit KMPH.
        deliver(fix(33.98, 73.03, 20f));
        assertEquals("72", ((TextView) a.findViewById(R.id.text_view_digital_speed)).getText().toString());
        assertEquals("KMPH", ((TextView) a.findViewById(R.id.text_view_speed_units)).getText().toString());
        gps.destroy();

        // Blanking the clock first proves that the one-second idle wrote it again.
        TextView time = a.findViewById(R.id.text_view_time);
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void showsInclinometerAnglesAndWarningsFromServiceSensor() {
        Sensor accelerometer = ServiceSensorTest.addAccelerometer();
        // The sensor flag must be set before the screen opens, because the screen checks it when
        // deciding to start ServiceSensor.
        s.setSensorActive(true);
        DigitalSpeedActivity a = open();
        assertTrue(shadowOf(app()).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName().equals(ServiceSensor.class.getName())));

        // The host records a started service but does not run it, so the service is built here to
        // register its listener.
        ServiceController<ServiceSensor> sensor = Robolectric.buildService(ServiceSensor.class).create();
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(ServiceSensorTest.tilt(accelerometer, 40, -10));
        shadowOf(Looper.getMainLooper()).idle();
        // A tilt of 40 to the side and -10 front/back turns the two corner images by those angles.
        // 40 is past the default limit of 35 and 10 is not, so only the top warning shows.
        assertEquals(40f, a.findViewById(R.id.image_view_corner_centerB).getRotation(), 0.01f);
        assertEquals(-10f, a.findViewById(R.id.image_view_corner_centerC).getRotation(), 0.01f);
        assertEquals(View.VISIBLE, shown(a, R.id.warning_top));
        assertEquals(View.GONE, shown(a, R.id.warning_bottom));
        sensor.destroy();
    }
}
