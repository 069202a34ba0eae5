/*
 * Exercises the thermometer and tachometer demo screens by clicking buttons and advancing the
 * paused main looper in fixed steps, then reading text, view rotation and image alpha.
 * ValueAnimator.setDurationScale(0) makes animations end at once, so each reading depends only on
 * which timer ticks the looper has run. Another test checks that the launcher entries open the
 * right activities, and that a demo opened from its own entry behaves as it does when built
 * directly.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DemoGaugesTest {

    private static void idle(long ms) {
        // Runs every main-thread task due within ms of fake time. Timer-driven updates happen only
        // inside these calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static float rotation(Activity a, int id) {
        return a.findViewById(id).getRotation();
    }

    private static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        // Each press is followed by 1.5 s of fake time, so whatever the press scheduled has run
        // before the next step.
        idle(1500);
    }

    @Test
    public void thermometerButtonsMoveTheNeedleOverAStillDial() {
        ThermometerActivity a = Robolectric.setupActivity(ThermometerActivity.class);
        for (int i = 0; i < 12; i++) {
            press(a, R.id.start);
        }
        // After twelve presses the value is 44 and the needle is at 110 degrees, which is 2.5
        // degrees per unit. The dial image itself is never rotated.
        assertEquals("44", text(a, R.id.tempertaure));
        assertEquals(110f, rotation(a, R.id.thermoNeedle), 0f);
        assertEquals(0f, rotation(a, R.id.thermoDial), 0f);
        // less takes the value from 44 to 38 and the needle to 95, again 2.5 times the value.
        press(a, R.id.less);
        assertEquals("38", text(a, R.id.tempertaure));
        assertEquals(95f, rotation(a, R.id.thermoNeedle), 0f);
        // reset returns both the value and the needle to zero.
        press(a, R.id.reset);
        assertEquals("0", text(a, R.id.tempertaure));
        assertEquals(0f, rotation(a, R.id.thermoNeedle), 0f);
    }

    @Test
    public void eachDemoHasItsOwnLauncherEntryBesideTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Map<String, Intent> entries = new HashMap<>();
        // Keys each launcher activity of this package by its label. The app name must map to
        // welcomeActivity, and each demo has its own label.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.put(entry.loadLabel(app.getPackageManager()).toString(), new Intent(launcher).setClassName(app, entry.activityInfo.name));
        }
        assertEquals(welcomeActivity.class.getName(), entries.get(app.getString(R.string.app_name)).getComponent().getClassName());
        // Builds the demo with the launcher's own intent. Two start presses then show 4.
        Activity thermometer = Robolectric.buildActivity(ThermometerActivity.class, entries.get("Thermometer")).setup().get();
        press(thermometer, R.id.start);
        press(thermometer, R.id.start);
        assertEquals("4", text(thermometer, R.id.tempertaure));
        Activity tachometer = Robolectric.buildActivity(RpmMeterActivity.class, entries.get("Tachometer")).setup().get();
        // Set before the click, so the tachometer's animation ends at once.
        ValueAnimator.setDurationScale(0);
        tachometer.findViewById(R.id.start).performClick();
        idle(100);
        // 100 ms after start, the first tick shows 2.
        assertEquals("2", text(tachometer, R.id.tachSpeed));
    }

    @Test
    public void thermometerMapsZeroTo112OntoZeroTo280Degrees() {
        ThermometerActivity a = Robolectric.setupActivity(ThermometerActivity.class);
        // The mapping is linear, 280 over 112 or 2.5 degrees per unit, so 40 gives 100.
        assertEquals(0f, a.angleFor(0), 0f);
        assertEquals(2.5f, a.angleFor(1), 0f);
        assertEquals(100f, a.angleFor(40), 0f);
        assertEquals(280f, a.angleFor(112), 0f);
    }

    /** Presses start and records {gear, alpha, needle} per shown speed, 100 ms after each tick. */
    private static Map<Integer, int[]> sweep(RpmMeterActivity a) {
        // Keyed by the shown speed, so a speed seen on several ticks keeps its last reading.
        Map<Integer, int[]> seen = new HashMap<>();
        ValueAnimator.setDurationScale(0);
        a.findViewById(R.id.start).performClick();
        idle(100);
        // The first reading comes 100 ms after start, and later readings are 200 ms apart. The 150
        // readings cover about 30 s of fake time, enough to reach the final 278.
        for (int tick = 1; tick <= 150; tick++) {
            seen.put(Integer.parseInt(text(a, R.id.tachSpeed)), new int[]{Integer.parseInt(text(a, R.id.gearText)),
                    ((ImageView) a.findViewById(R.id.rpmDial)).getImageAlpha(), (int) rotation(a, R.id.rpmNeedle)});
            idle(200);
        }
        return seen;
    }

    @Test
    public void tachometerStartSweepsAndSeekBarSetsDialAlpha() {
        RpmMeterActivity a = Robolectric.setupActivity(RpmMeterActivity.class);
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(100);
        assertEquals(100, ((ImageView) a.findViewById(R.id.rpmDial)).getImageAlpha());
        Map<Integer, int[]> seen = sweep(a);
        // Rows are {gear, alpha, needle rotation}. At speed 2 the alpha is 0 even though the seek
        // bar set 100, so the sweep sets the alpha itself.
        assertArrayEquals(new int[]{1, 0, 12}, seen.get(2));
        assertArrayEquals(new int[]{1, 120, 186}, seen.get(30));
        assertArrayEquals(new int[]{2, 160, 261}, seen.get(84));
        assertArrayEquals(new int[]{6, 180, 268}, seen.get(268));
        // 139 distinct speeds were shown, and the text stays at 278 after the sweep ends.
        assertEquals(139, seen.size());
        assertEquals("278", text(a, R.id.tachSpeed));
    }

    @Test
    public void tachometerGearBandsAndAlphaSteps() {
        Map<Integer, int[]> seen = sweep(Robolectric.setupActivity(RpmMeterActivity.class));
        // Pairs of {speed, expected gear}. At 40, 130 and 220 the gear text reads 0.
        int[][] gears = {{38, 1}, {40, 0}, {42, 2}, {84, 2}, {86, 3}, {130, 0}, {174, 4}, {176, 5}, {220, 0}, {222, 6}};
        for (int[] g : gears) {
            assertEquals("gear at " + g[0], g[1], seen.get(g[0])[0]);
        }
        // Pairs of {speed, expected alpha}. The alpha rises in steps, drops to 0 at 64, rises
        // again from 66 and reaches 255 by 270.
        int[][] alphas = {{18, 0}, {20, 60}, {22, 80}, {38, 160}, {64, 0}, {66, 60}, {266, 170}, {270, 255}};
        for (int[] al : alphas) {
            assertEquals("alpha at " + al[0], al[1], seen.get(al[0])[1]);
        }
    }

    @Test
    public void tachometerStartsAgainAfterASweep() {
        RpmMeterActivity a = Robolectric.setupActivity(RpmMeterActivity.class);
        sweep(a);
        // After 5 s of extra idle, a new start shows 2 again, so a finished sweep can run again.
        idle(5000);
        a.findViewById(R.id.start).performClick();
        idle(100);
        assertEquals("2", text(a, R.id.tachSpeed));
    }
}
