/*
 * Launcher entry that never sets a layout: it starts SelectionActivity and finishes at once, so
 * Back from that screen does not return here.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: opens the menu screen and closes.
 */
public class welcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SelectionActivity.class));
        finish();
    }
}
