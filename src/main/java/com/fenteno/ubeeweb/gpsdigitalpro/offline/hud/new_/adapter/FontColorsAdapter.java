/*
 * Backs a grid of colour swatches. Each AppModel's name is a colour string, and each cell is a
 * plain View whose background is a filled rectangle of that colour with a grey edge. The list is
 * held by reference, so changes the caller makes to it show up on the next redraw.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.AppModel;

import java.util.ArrayList;

/**
 * Grid cells of the colour dialog: one column-wide cell filled with each "#RRGGBB" colour.
 */
public class FontColorsAdapter extends BaseAdapter {
    Context context;
    /**
     * Each entry's getName() must be a string that Color.parseColor accepts, such as "#00CED1", or
     * getView throws IllegalArgumentException.
     */
    ArrayList<AppModel> colors;

    public FontColorsAdapter(Context context, ArrayList<AppModel> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        // A recycled cell keeps its size and only gets a new background below. A new cell is sized
        // once.
        if (cell == null) {
            cell = new View(context);
            // 48 dp in pixels: at density 2.0 the cell is 96 px tall and as wide as its column.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        // A grey edge keeps white and near-white cells apart from the dialog behind them.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(colors.get(position).getName()));
        // The stroke is 2 dp wide, which is 4 px at density 2.0.
        background.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.GRAY);
        cell.setBackground(background);
        return cell;
    }
}
