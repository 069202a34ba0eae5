/*
 * Demo thermometer driven by three buttons: start shows the current temperature and then adds 4,
 * less subtracts 10 and then shows the result, and reset returns to 0. Each press turns the needle
 * over 1000 ms to the angle angleFor gives for the shown value.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;


public class ThermometerActivity extends Activity{

    //variables
    int temperature = 0;

    ImageView needleImage;
    ImageView dialImage;
    TextView temperatureText;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermometer);
        needleImage = (ImageView) findViewById(R.id.thermoNeedle);
        dialImage = (ImageView) findViewById(R.id.thermoDial);
        temperatureText  = (TextView) findViewById(R.id.tempertaure);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //update text
                temperatureText.setText(temperature + "");

                //change needle

                needleImage.animate().rotation((int) angleFor(temperature)).setDuration(1000);

                // The text and needle show the value from before this increment, so each press
                // displays the previous temperature and then adds 4.
                temperature += 4;


            }
        });

        findViewById(R.id.less).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Subtracts before updating, unlike start, so the new value is the one shown; it
                // can go below 0.
                temperature -= 10;
                //update text
                temperatureText.setText(temperature + "");

                needleImage.animate().rotation((int) angleFor(temperature)).setDuration(1000);

            }
        });

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                temperature = 0;

                temperatureText.setText(temperature + "");

                // Rotation 0 is what angleFor gives for 0, so passing the value directly matches.
                needleImage.animate().rotation(temperature).setDuration(1000);

            }
        });

    }


    /**
     * Linear scale from 0–112 on the temperature to 0–280 degrees of rotation, which is 2.5
     * degrees per unit: 40 gives 40 * 280 / 112 = 100. The math is done in float because tempF is
     * float. Values outside 0–112 give angles past the dial's ends, such as -25 for -10.
     */
    protected float angleFor(float tempF) {


        int from_r_val_range = 0, to_r_val_range = 0, data_range = 0;
        int from_angle_range = 0, to_angle_range = 0, angle_range = 0;

        data_range = 0;
        from_r_val_range = 0;
        to_r_val_range   = 112;
        from_angle_range = 0;
        to_angle_range   = 280;

        //setting the data range to the temperature now to obtain the needed angle
        data_range = to_r_val_range - from_r_val_range;
        angle_range = to_angle_range - from_angle_range;
        float rotation = (tempF - from_r_val_range) * angle_range / data_range + from_angle_range;
        return rotation;

    }
}
