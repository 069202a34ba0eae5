/*
 * Backs a grid of font samples. Every cell is a centred TextView showing the same digits, and only
 * its typeface changes with the position. The position in the list is also the item id, so a
 * click's position identifies the font.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of the font dialog: a sample of digits set in each font.
 */
public class FontsTextAdapter extends BaseAdapter {
    Context context;
    ArrayList<Typeface> fonts;

    public FontsTextAdapter(Context context, ArrayList<Typeface> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // Text, size and gravity are set only when the cell is created. A recycled cell reuses
        // them and gets just the typeface for its new position.
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // The one-argument setTextSize uses sp, so the samples follow the user's font size
            // setting.
            cell.setTextSize(28);
            cell.setText("120");
        }
        cell.setTypeface(fonts.get(position));
        return cell;
    }
}
