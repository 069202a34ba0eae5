/*
 * Lets the user set a speed-alarm limit and its unit, both kept in SharedPrefs. On create it fills
 * the unit spinner from a string array, applies an asset font to the title and button, and loads
 * the saved limit and unit into the input and spinner. On save it parses the trimmed text as an
 * int, writes the limit and unit back, shows a toast and closes. Invalid input only shows a toast
 * and leaves the screen open.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.SharedPrefs.SharedPrefs;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;

public class AlarmActivity extends AppCompatActivity {

    SharedPrefs prefs;
    EditText speedInput;
    Singleton unitNames;
    Spinner unitSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        // The unit strings from unitNames are compared with both the stored unit and the spinner
        // items, so the array order must match spinner positions 0, 1 and 2 used below.
        unitNames = Singleton.getInstance();

        unitSpinner = (Spinner) findViewById(R.id.mySpiiner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinnerItem, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);


        // Show the selected unit in white once the spinner is laid out
        ViewTreeObserver viewTreeObserver = unitSpinner.getViewTreeObserver();
        // The listener is never removed, so it runs on every layout pass and recolours whichever
        // item is selected at that time, including after the user picks a new unit.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ((TextView) unitSpinner.getSelectedView()).setTextColor(Color.WHITE);
            }
        });

        Button btn = (Button) findViewById(R.id.btnsave);

        speedInput = (EditText) findViewById(R.id.textInput);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/DigitalFont4.TTF");

        ((TextView) findViewById(R.id.tvalerttitle)).setTypeface(type);
        btn.setTypeface(type);

        prefs = new SharedPrefs(this);

        // Appending "" turns the stored int into text, so a limit of 80 shows as "80".
        speedInput.setText(prefs.getSpeedLimit() + "");
        // Any stored unit that matches neither kmph nor mph falls through to position 2, including
        // the knot unit.
        if (prefs.getSpeedLimitUnit().equals(unitNames.getKmphUnit())) {
            unitSpinner.setSelection(0);

        } else if (prefs.getSpeedLimitUnit().equals(unitNames.getMphUnit())) {
            unitSpinner.setSelection(1);

        } else unitSpinner.setSelection(2);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry, exactly "0", or a number too long for an int is rejected here;
                // the speed is parsed from the trimmed text.
                if (!speedInput.getText().toString().trim().equals("") && !speedInput.getText().toString().trim().equals("0") && speedInput.getText().toString().trim().length() > 0) {

                    int value;
                    try {
                        // Text such as "8a", or a value beyond int range such as "99999999999",
                        // throws here. Negative input such as "-5" parses and is saved.
                        value = Integer.parseInt(speedInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Utility.showToast(AlarmActivity.this, "Please Enter Valid value");
                        return;
                    }
                    // The limit is stored before the unit, so if the selected item matches none of
                    // the three unit strings, the previous unit stays.
                    prefs.setSpeedLimit(value);

                    if (unitSpinner.getSelectedItem().equals(unitNames.getKmphUnit())) {
                        prefs.setSpeedLimitUnit(unitNames.getKmphUnit());
                    } else if (unitSpinner.getSelectedItem().equals(unitNames.getMphUnit())) {
                        prefs.setSpeedLimitUnit(unitNames.getMphUnit());
                    } else if (unitSpinner.getSelectedItem().equals(unitNames.getKnotUnit())) {
                        prefs.setSpeedLimitUnit(unitNames.getKnotUnit());
                    }

                    Utility.showToast(AlarmActivity.this, "Speed alarm has been set");
                    // The activity closes only on this success path.
                    finish();

                } else Utility.showToast(AlarmActivity.this, "Please Enter Valid value");


            }
        });


    }
}
