/*
 * Checks the text-only speed screen: a display broadcast sets both the plain speed text and its
 * copy inside a MirrorRelativeLayout, and a toggle shows or hides that mirrored layout. It also
 * checks that the chosen speed unit comes back from SharedPrefs on launch, is highlighted in the
 * colour stored in the same preferences, and is written to both the Singleton and the preferences
 * when another unit is clicked.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.MirrorRelativeLayout;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedTextOnlyActivityTest {

    Singleton s = Singleton.getInstance();
    SharedPrefs prefs;

    @Before
    public void setUp() throws Exception {
        resetState();
        grantLocation();
        gps(true);
        // Built on the same application context as the activity, so values set here are the ones
        // it reads on launch.
        prefs = new SharedPrefs(app());
    }

    private static String text(SpeedTextOnlyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBroadcastSpeedAndTogglesTheMirroredCopy() {
        SpeedTextOnlyActivity a = Robolectric.buildActivity(SpeedTextOnlyActivity.class).setup().get();
        app().sendBroadcast(new Intent(s.getDisplayEventAction()).putExtra(s.getSpeedIntentExtra(), "57"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57", text(a, R.id.speed_text_kmph));
        // The mirrored copy follows every speed update, not just the main text.
        assertEquals("57", text(a, R.id.speed_text_copy));

        View mirror = a.findViewById(R.id.mirror_layout);
        assertTrue(mirror instanceof MirrorRelativeLayout);
        // The mirror starts hidden and each toggle click flips it.
        assertEquals(View.GONE, mirror.getVisibility());
        a.findViewById(R.id.mirror_toggle).performClick();
        assertEquals(View.VISIBLE, mirror.getVisibility());
        a.findViewById(R.id.mirror_toggle).performClick();
        assertEquals(View.GONE, mirror.getVisibility());
    }

    @Test
    public void unitChoiceIsRestoredHighlightedAndSaved() {
        // Saved before launch so the first loop pass checks the restored unit with no click.
        prefs.setSpeedUnit("MPH");
        SpeedTextOnlyActivity a = Robolectric.buildActivity(SpeedTextOnlyActivity.class).setup().get();
        // The highlight colour is parsed from the stored colour string, so the expected value
        // follows whatever the preferences hold.
        int lit = Color.parseColor(prefs.getColor());
        int[] units = {R.id.unit_mph, R.id.unit_knot, R.id.unit_kmph};
        for (int chosen : units) {
            if (chosen != R.id.unit_mph)
                a.findViewById(chosen).performClick();
            String name = text(a, chosen);
            assertEquals(name, s.getUnitName());
            assertEquals(name, prefs.getSpeedUnit());
            for (int id : units)
                assertEquals(id == chosen, ((TextView) a.findViewById(id)).getCurrentTextColor() == lit);
        }
    }
}
