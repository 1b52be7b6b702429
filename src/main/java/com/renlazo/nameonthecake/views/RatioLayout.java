/*
 * Fits the first child into a 2:3 portrait or 3:2 landscape box that stays inside the space
 * offered, and places it at the top-left corner. onMeasure turns the aspectRatio mode into exact
 * width and height specs, measures child 0 with them and reports them for this layout as well.
 * onLayout then places that child at its measured size. setAspectRatio changes the mode and starts
 * a new measure, layout and draw.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class RatioLayout extends ViewGroup {

    /**
     * Mode 2 gives width:height 2:3 and mode 3 gives 3:2; any other value passes the incoming
     * specs through unchanged.
     */
    int aspectRatio = 2;

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        child.layout(0,0,child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        if(aspectRatio == 2) {
            // Portrait mode tries the full height first: 800x900 offered gives width 600, which
            // fits, so 600x900; with 500x900 offered the width wins and the height becomes 750.
            float expectedWidth = height / 3 * 2;
            if (expectedWidth <= width) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (expectedWidth), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height), MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width), MeasureSpec.EXACTLY);
                float expectedHeight = width / 2 * 3;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (expectedHeight), MeasureSpec.EXACTLY);
            }
        } else if(aspectRatio == 3){
            // Landscape mode tries the full width first: 900x800 offered gives height 600, so
            // 900x600; if that is too tall, the width becomes height*3/2.
            float expectedHeight = width/ 3 * 2;
            if (expectedHeight <= height) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (expectedHeight), MeasureSpec.EXACTLY);
            } else {
                float expectedWidth = height /2 * 3;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (expectedWidth), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
            }

        }
        Log.d("DEBUG", "Measuring Ratio Layout");
        // The child gets the same exact specs as this layout, so it fills the box.
        measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // forceLayout together with requestLayout makes the next pass run onMeasure again with the
        // new mode.
        requestLayout();
        forceLayout();
        invalidate();
    }
}
