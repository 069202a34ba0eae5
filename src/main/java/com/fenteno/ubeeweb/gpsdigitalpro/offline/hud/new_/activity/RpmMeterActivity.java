/*
 * Runs a simulated tachometer. Pressing start resets rpm and starts a CountDownTimer that adds 2
 * every 200 ms and passes each value below 280 to updateGauge. updateGauge derives a gear with
 * gearFor and sets the gear and value texts. It sets the dial's alpha through dialAlphaFor and
 * alphaFor, and turns the needle to the angle from needleRotation. The running flag keeps a second
 * press from restarting a sweep in progress, and the seek bar writes its progress straight into
 * the dial's alpha.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;


public class RpmMeterActivity extends AppCompatActivity {

    //variables
    int rpm = 0;
    /**
     * True while no sweep is in progress. The start button acts only when it is true and clears
     * it, and the end of the sweep (the cancel at 280, or onFinish) sets it back.
     */
    boolean running = true;

    ImageView needleImage;
    ImageView dialImage;
    TextView gearText, speedText;
    SeekBar seekBar;

    //timer
    CountDownTimer timer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpm_meter);

        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        needleImage = (ImageView) findViewById(R.id.rpmNeedle);
        dialImage = (ImageView) findViewById(R.id.rpmDial);
        gearText  = (TextView) findViewById(R.id.gearText);
        speedText = (TextView) findViewById(R.id.tachSpeed);
        seekBar   = (SeekBar) findViewById(R.id.seekBar);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(running) {
                    rpm = 0;
                    running = false;
                    // timer is assigned further down in onCreate, but a click can only arrive
                    // after onCreate returns, so the field is set by then.
                    timer.start();
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is passed directly to setImageAlpha, which takes 0 to 255. While a
                // sweep runs, the next tick replaces it.
                dialImage.setImageAlpha(i);
                Utility.logDebug("Progress " + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // 30000 ms with 200 ms ticks allows 150 ticks, but rpm reaches 280 after 140 ticks (28 s),
        // so the sweep normally ends through the cancel branch rather than onFinish.
        timer = new CountDownTimer(30000, 200) {

            public void onTick(long millisUntilFinished) {
                rpm += 2;
                // The last value drawn is 278. At 280 the timer stops and running is set back so
                // start works again.
                if(rpm < 280) {


                    updateGauge(rpm);
                } else {
                    timer.cancel();
                    running = true;
                }
            }

            public void onFinish() {
                // Reached only if the 30 s run out before rpm gets to 280.
                running = true;
                Utility.logDebug("done!");
            }
        };

    }


    /**
     * Applies one sweep value to every gauge part. The needle animation lasts 200 ms, the same as
     * the tick interval, so each turn ends about when the next tick begins.
     */
    private void updateGauge(int speed) {

        int gear = gearFor(speed);

        //update gear
        gearText.setText(gear + "");

        //update speed
        speedText.setText(speed + "");

        //change dial here
        int alpha = dialAlphaFor(speed, gear);
        dialImage.setImageAlpha(alpha);

        //change needle
        needleImage.animate().rotation(needleRotation(speed, gear)).setDuration(200);
        Utility.logDebug("Speed " + speed);
    }


    /**
     * Both bounds of each range are strict, so 0 and exactly 40, 85, 130, 175 or 220 give gear 0.
     * For example, 38 gives gear 1 and 42 gives gear 2.
     */
    private int gearFor(int speed) {

        int gear;

        if (speed > 0 && speed < 40) {
            gear = 1;
        }else if( speed > 40 && speed < 85) {
            gear = 2;
        }else if( speed > 85 && speed < 130) {
            gear = 3;
        }else if( speed > 130 && speed < 175) {
            gear = 4;
        }else if( speed > 175 && speed < 220) {
            gear = 5;
        } else if (speed > 220) {
            gear = 6;

        } else {
            gear = 0;
        }

        return gear;
    }

    /**
     * Shifts the value down by 45 for each gear above the first, so alphaFor sees the position
     * within the gear: 70 in gear 2 becomes 25 and gives alpha 90. Gear 0 returns 0, and a shifted
     * value below 0 (42 in gear 2 becomes -3) falls through alphaFor to 255.
     */
    private int dialAlphaFor(int speed, int gear) {

        int alpha = 0;

        if(gear == 1) {
            alpha = alphaFor(speed);
        } else if(gear ==2) {

            //decrease speed foe this gear range
            speed -= 45;
            alpha = alphaFor(speed);
        }  else if(gear ==3) {

            //decrease speed foe this gear range
            speed -= 90;
            alpha = alphaFor(speed);
        }  else if(gear ==4) {

            //decrease speed foe this gear range
            speed -= 135;
            alpha = alphaFor(speed);
        }  else if(gear ==5) {

            //decrease speed foe this gear range
            speed -= 180;
            alpha = alphaFor(speed);
        } else if(gear ==6) {

            //decrease speed foe this gear range
            speed -= 225;
            alpha = alphaFor(speed);
        }

        return alpha;
    }

    /**
     * The dial stays invisible for the first 20 units of a gear. It then rises from 60 in steps of
     * about 10 every 2 units up to 180 at 42–43. Any value from 44 up, or below 0, gives full
     * opacity 255.
     */
    private int alphaFor(int gearSpeed) {
        int alpha = 0;

        if(gearSpeed >= 0 && gearSpeed < 20) {
            alpha = 0;
        } else  if(gearSpeed >= 20 && gearSpeed < 22) {
            alpha = 60;
        } else if(gearSpeed >= 22 && gearSpeed < 24) {
            alpha = 80;
        } else if(gearSpeed >= 24 && gearSpeed < 26) {
            alpha = 90;
        } else if(gearSpeed >= 26 && gearSpeed < 28) {
            alpha = 100;
        } else if(gearSpeed >= 28 && gearSpeed < 30) {
            alpha = 110;
        } else if(gearSpeed >= 30 && gearSpeed < 32) {
            alpha = 120;
        } else if(gearSpeed >= 32 && gearSpeed < 34) {
            alpha = 130;
        } else if(gearSpeed >= 34 && gearSpeed < 36) {
            alpha = 140;
        } else if(gearSpeed >= 36 && gearSpeed < 38) {
            alpha = 150;
        } else if(gearSpeed >= 38 && gearSpeed < 40) {
            alpha = 160;
        } else if(gearSpeed >= 40 && gearSpeed < 42) {
            alpha = 170;
        } else if(gearSpeed >= 42 && gearSpeed < 44) {
            alpha = 180;
        } else {
            alpha = 255;
        }

        return alpha;
    }



    /**
     * to_r_val_range is the top of the current gear's range, 280 for gear 0 and gear 6. data_value
     * adds data_range only for it to be subtracted again, so the result is speed * 280 /
     * data_range, which maps each gear's top to 280 degrees.
     */
    private float needleRotation(int speed, int gear) {


        int from_r_val_range = 0, to_r_val_range = 0, data_range = 0, data_value = 0;
        int from_angle_range = 0, to_angle_range = 0, angle_range = 0;

        data_range = 0;
        from_r_val_range = 0;
        to_r_val_range   = 280;

        from_angle_range = 0;
        to_angle_range   = 280;




        switch (gear) {
            case 1:
               to_r_val_range = 45;
                break;
            case 2:
                to_r_val_range = 90;
                break;
            case 3:
                to_r_val_range = 135;
                break;
            case 4:
                to_r_val_range = 180;
                break;
            case 5:
                to_r_val_range = 225;
                break;
            default:
                to_r_val_range = 280;
                break;



        }

        //setting the data range to the speed range now to obtain the needed angle
        data_range = to_r_val_range - from_r_val_range;
        data_value = speed + data_range;
        angle_range = to_angle_range - from_angle_range;
        // All operands are int, so the division truncates before the float conversion: speed 20 in
        // gear 1 gives 5600 / 45 = 124, and 60 in gear 2 gives 16800 / 90 = 186. data_range is
        // never 0 because every case sets a positive top.
        float rotation = from_angle_range + (data_value - data_range) * angle_range / data_range;




        return rotation;
    }

}
