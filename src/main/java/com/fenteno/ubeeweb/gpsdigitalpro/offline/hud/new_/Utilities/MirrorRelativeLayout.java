/*
 * A RelativeLayout that mirrors only how its children are drawn; their layout positions and touch
 * handling stay unflipped.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Draws its children flipped left to right, so the text reads right in a windshield reflection.
 */
public class MirrorRelativeLayout extends RelativeLayout {

    public MirrorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scaling x by -1 about the centre maps x to width minus x, so a child at the left edge is
        // drawn at the right.
        canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        // Pairs with save so the flip does not carry into later drawing on this canvas.
        canvas.restore();
    }
}
