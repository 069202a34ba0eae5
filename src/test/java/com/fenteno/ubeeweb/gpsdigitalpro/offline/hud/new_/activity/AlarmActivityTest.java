/*
 * Drives the speed alarm screen through its views. save types a limit, picks a unit by spinner
 * position and presses save. The tests then check what SharedPrefs holds and whether the screen is
 * finishing. The first test shows that spinner position 1 is MPH.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.Spinner;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    private AlarmActivity save(String limit, int unitIndex) {
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.textInput)).setText(limit);
        ((Spinner) activity.findViewById(R.id.mySpiiner)).setSelection(unitIndex);
        activity.findViewById(R.id.btnsave).performClick();
        return activity;
    }

    @Test
    public void savesLimitWithUnitForTheAlarmAndCloses() {
        // The padded input " 80 " is stored as the number 80.
        AlarmActivity activity = save(" 80 ", 1);
        SharedPrefs prefs = new SharedPrefs(app());
        assertEquals(80, prefs.getSpeedLimit());
        assertEquals("MPH", prefs.getSpeedLimitUnit());
        assertTrue(activity.isFinishing());

        // A new screen reloads both saved values into the text field and the spinner.
        AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("80", ((EditText) again.findViewById(R.id.textInput)).getText().toString());
        assertEquals("MPH", ((Spinner) again.findViewById(R.id.mySpiiner)).getSelectedItem());
    }

    @Test
    public void refusesEmptyZeroOrTooLong() {
        // An empty value, zero and an eleven-digit number are each rejected, with the same toast.
        for (String bad : new String[]{"", "0", "99999999999"}) {
            AlarmActivity activity = save(bad, 2);
            // A rejected value keeps the screen open.
            assertFalse(activity.isFinishing());
            assertEquals("Please Enter Valid value", ShadowToast.getTextOfLatestToast());
        }
        SharedPrefs prefs = new SharedPrefs(app());
        // Nothing was saved, so the prefs still give their defaults, 100 and KMPH, even though
        // spinner position 2 was picked above.
        assertEquals(100, prefs.getSpeedLimit());
        assertEquals("KMPH", prefs.getSpeedLimitUnit());
    }
}
