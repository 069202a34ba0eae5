/*
 * Robolectric tests for GpsSettingActivity, the screen that sets the speed unit, three feature
 * toggles and a speed limit. Each test opens the activity on its own. It then clicks views or
 * dialog buttons and checks two stores the screen writes to: the SharedPrefs wrapper and the
 * process-wide Singleton. setUp has to run the shared helpers before anything opens, because the
 * activity reads permission and GPS state while it is created. Several tests reopen the screen to
 * prove that a value came back from storage rather than from the old view.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import static com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.services.GpsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpsSettingActivityTest {

    Singleton s = Singleton.getInstance();
    SharedPrefs prefs;

    @Before
    public void setUp() throws Exception {
        resetState();
        grantLocation();
        gps(true);
        // Built after the helpers and pointed at the same application context the activity uses,
        // so its getters see what the screen saved.
        prefs = new SharedPrefs(app());
    }

    private GpsSettingActivity open() {
        return Robolectric.buildActivity(GpsSettingActivity.class).setup().get();
    }

    /**
     * Exactly one of the three unit buttons may carry the selected drawable. For example, with
     * kmph_mph_button selected, its background must come from new_selected_button, and both others
     * must come from new_diselected_button.
     */
    private void assertSelected(GpsSettingActivity a, int selected) {
        for (int id : new int[]{R.id.kmph_button, R.id.kmph_mph_button, R.id.kmph_knot_button}) {
            int res = shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
            assertEquals(id == selected ? R.drawable.new_selected_button : R.drawable.new_diselected_button, res);
        }
    }

    @Test
    public void unitButtonsSaveTheUnitAndMarkOneSelected() {
        GpsSettingActivity a = open();
        // MPH is clicked first so that the first step changes something. The loop ends on KMPH,
        // and each click must update the Singleton, the saved unit and the highlight together.
        int[] buttons = {R.id.kmph_mph_button, R.id.kmph_knot_button, R.id.kmph_button};
        String[] units = {"MPH", "KNOT", "KMPH"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(units[i], s.getUnitName());
            assertEquals(units[i], prefs.getSpeedUnit());
            assertSelected(a, buttons[i]);
        }
    }

    @Test
    public void togglesStoreTheirOwnKeys() {
        GpsSettingActivity a = open();
        // When the screen opens with permission and GPS on, it queues a start of GpsService.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        // The variables follow what the toggles save, not their view ids:
        // speed_alarm_toggle_button saves the notification-speed key, and gps_toggle_button saves
        // the speed-alarm key.
        ToggleButton notification = a.findViewById(R.id.speed_alarm_toggle_button);
        ToggleButton alarm = a.findViewById(R.id.gps_toggle_button);
        ToggleButton sound = a.findViewById(R.id.start_sound_toggle_button);
        assertTrue(notification.isChecked() && alarm.isChecked() && sound.isChecked());

        // After each click, the other keys are checked again, so a toggle writing the wrong key
        // would fail here.
        notification.performClick();
        assertFalse(prefs.getNotificationSpeed() || s.getSpeedNotificationOn());
        assertTrue(prefs.getSpeedAlarm() && prefs.getStartAppSound());
        alarm.performClick();
        assertFalse(prefs.getSpeedAlarm() || s.getSpeedAlarmOn());
        assertTrue(prefs.getStartAppSound());
        sound.performClick();
        assertFalse(prefs.getStartAppSound());
        alarm.performClick();
        assertTrue(prefs.getSpeedAlarm() && s.getSpeedAlarmOn());
        // A fresh activity reads the sound setting back from storage and shows it off.
        assertFalse(open().<ToggleButton>findViewById(R.id.start_sound_toggle_button).isChecked());
    }

    @Test
    public void withoutPermissionTheTogglesStayOffAndStoreOff() {
        // setUp granted location, so both permissions have to be denied again explicitly before
        // the screen opens.
        shadowOf(app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        GpsSettingActivity a = open();
        assertFalse(a.<ToggleButton>findViewById(R.id.speed_alarm_toggle_button).isChecked());
        assertFalse(a.<ToggleButton>findViewById(R.id.gps_toggle_button).isChecked());
        // The screen asks for permission with request code 2, and the two location toggles save
        // off while they wait.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(prefs.getNotificationSpeed());
        assertFalse(prefs.getSpeedAlarm());
        assertFalse(s.getSpeedAlarmOn());
    }

    @Test
    public void cancellingTheGpsDialogTurnsOffTheToggleThatAskedForIt() {
        gps(false);
        GpsSettingActivity a = open();
        java.util.List<android.app.Dialog> asked = ShadowAlertDialog.getShownDialogs();
        // With GPS off, each of the two location toggles shows its own enable dialog. Index 0
        // belongs to speed_alarm_toggle_button and index 1 to gps_toggle_button.
        assertEquals(2, asked.size());
        ((AlertDialog) asked.get(1)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks are delivered through the main looper, so it must be idled
        // before the listener's effect can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.<ToggleButton>findViewById(R.id.gps_toggle_button).isChecked());
        assertFalse(prefs.getSpeedAlarm() || s.getSpeedAlarmOn());
        // Cancelling one dialog turns off only the toggle that asked; the other stays checked
        // until its own dialog is cancelled.
        assertTrue(a.<ToggleButton>findViewById(R.id.speed_alarm_toggle_button).isChecked());
        ((AlertDialog) asked.get(0)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.<ToggleButton>findViewById(R.id.speed_alarm_toggle_button).isChecked());
        assertFalse(prefs.getNotificationSpeed());
    }

    /**
     * Types the limit, picks a spinner position, then presses save. The activity is returned so
     * the caller can check whether it is finishing.
     */
    private GpsSettingActivity saveLimit(String limit, int unitIndex) {
        GpsSettingActivity a = open();
        ((EditText) a.findViewById(R.id.speed_limit_edit)).setText(limit);
        ((Spinner) a.findViewById(R.id.unit_spinner)).setSelection(unitIndex);
        a.findViewById(R.id.speed_alarm_save_button).performClick();
        return a;
    }

    @Test
    public void savesTheSpeedLimitWithItsUnitAndLeaves() {
        // Spinner index 2 is KNOT. The padded " 90 " is stored as the number 90, so the save trims
        // the text before parsing.
        GpsSettingActivity a = saveLimit(" 90 ", 2);
        assertEquals(90, prefs.getSpeedLimit());
        assertEquals("KNOT", prefs.getSpeedLimitUnit());
        assertEquals("Speed alarm has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Reopening the screen preselects the spinner item from the saved limit unit.
        assertEquals("KNOT", open().<Spinner>findViewById(R.id.unit_spinner).getSelectedItem());
    }

    @Test
    public void refusesAnEmptyZeroOrTooLongLimit() {
        // The three rejected inputs are an empty text, zero, and eleven digits, which is larger
        // than Integer.MAX_VALUE. Each shows the invalid toast and keeps the screen open.
        for (String bad : new String[]{"", "0", "99999999999"}) {
            assertFalse(saveLimit(bad, 1).isFinishing());
            assertEquals("InValid value", ShadowToast.getTextOfLatestToast());
        }
        // None of the failed saves touched storage: the limit and unit still read 100 and KMPH.
        assertEquals(100, prefs.getSpeedLimit());
        assertEquals("KMPH", prefs.getSpeedLimitUnit());
    }

    private void turnOffFromDialog(GpsSettingActivity a) {
        // Shared by both notification tests. The positive button must turn off the toggle, the
        // saved alarm and the Singleton's notification flag.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Do you want to turn off speed alarm?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.<ToggleButton>findViewById(R.id.gps_toggle_button).isChecked());
        assertFalse(prefs.getSpeedAlarm());
        assertFalse(s.getSpeedNotificationOn());
    }

    private Intent alarmClicked() {
        return new Intent(app(), GpsSettingActivity.class).putExtra("alarm", "clicked");
    }

    @Test
    public void alarmNotificationAsksToTurnTheAlarmOff() {
        // Set before the activity exists, so the alarm is on when the intent carrying the "alarm"
        // extra is handled during create.
        s.setSpeedAlarmOn(true);
        GpsSettingActivity a = Robolectric.buildActivity(GpsSettingActivity.class, alarmClicked()).setup().get();
        turnOffFromDialog(a);
    }

    @Test
    public void alarmNotificationOverAnOpenSettingsScreenAsksToo() {
        ActivityController<GpsSettingActivity> c = Robolectric.buildActivity(GpsSettingActivity.class).setup();
        // Opening with the toggles on sets the Singleton alarm flag, and no dialog shows until the
        // intent arrives.
        assertTrue(s.getSpeedAlarmOn());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Delivered to the running instance through newIntent rather than a new launch, so this
        // covers the already-open path.
        c.newIntent(alarmClicked());
        turnOffFromDialog(c.get());
    }
}
