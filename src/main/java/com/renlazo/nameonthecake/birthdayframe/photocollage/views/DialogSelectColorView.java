/*
 * Reads one colour when inflated, black if the attribute is absent, and draws it as a filled
 * circle; overriding setSelected forces a redraw, so the ring appears or disappears at once.
 */
package com.renlazo.nameonthecake.birthdayframe.photocollage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch of the add-text dialog. Its colour is the layout's android:color; a selected
 * swatch is drawn with a ring around it.
 */
public class DialogSelectColorView extends View {

    private int color;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The requested attribute array has one entry, so index 0 below is android:color.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        color = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side, so the circles fit a view that is not square. The fill reaches
        // 0.7 of it; the ring is centred at 0.92 with a 0.15 stroke, so it spans 0.845 to 0.995,
        // leaving a gap around the fill and staying inside the view.
        float radius = Math.min(cx, cy);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.15f);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius * 0.92f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
    }
}
