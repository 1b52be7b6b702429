/*
 * Draws a horizontal row of small circles centred in the view, one per entry in
 * CakeData.nameCakeImages, with the circle at selectedIndex filled and the rest drawn as outlines.
 * onLayout works out the radius, gap, vertical centre and row span from the view size. onDraw then
 * starts at the left end of that span and steps right, so it relies on onLayout having run first.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import app.torverio.CakeData;
import app.torverio.DensityUtil;

public class SelectCakePagerBottomDotView extends View {
    private int selectedIndex;
    private int dotCount;
    private float dotsWidth;
    private PointF dotCenter;
    private Paint dotPaint;
    private float dotRadius;
    private float dotGap;

    public SelectCakePagerBottomDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dotCount = CakeData.nameCakeImages.length;
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dotPaint.setStrokeWidth(DensityUtil.dpToPx(1.5f, getContext()));
        dotPaint.setColor(Color.BLACK);
        dotCenter = new PointF();
    }

    /**
     * An index outside 0..dotCount-1 leaves every dot outlined.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dotCenter.x = getWidth()/2f - dotsWidth/2;
        for(int i=0; i<dotCount; i++) {
            dotPaint.setStyle(i == selectedIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(dotCenter.x, dotCenter.y, dotRadius, dotPaint);
            // Centres advance by radius plus gap, and dotsWidth in onLayout uses the same step.
            dotCenter.x += dotRadius + dotGap;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes follow the width: a width of 1000 gives radius 13 and gap 32, a step of 45, so
        // five dots span 180 between the outer centres and the first centre is at 410.
        dotRadius = getWidth()*0.013f;
        dotGap = getWidth()*0.032f;
        dotCenter.y = getHeight()/2;
        // from the first dot center to the last, so onDraw centers the row
        dotsWidth = (dotCount-1)*dotRadius + (dotCount-1)*dotGap;
    }
}
