package com.renlazo.nameonthecake.birthdayframe.photocollage.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the editing area and gives every child the same rectangle, centred in this view: the
 * largest one of the chosen aspect ratio that fits. Ratio 0 is free form (the whole view), 1 is
 * 1:1, 2 is 4:3, 3 is 3:4, 4 is 16:9, 5 is 9:16, and 6 follows the frame size given to
 * setFrameSize.
 */
public class ThreeLayoutViewGroup extends ViewGroup {

    private int aspectRatio;
    private int frameWidth;
    private int frameHeight;

    public ThreeLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }

    /**
     * Stores the frame size and switches to ratio type (6 for the frame's own width:height).
     */
    public void setFrameSize(int type, int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
        setAspectRatio(type);
    }

    /**
     * Width over height of the chosen ratio, or 0 for free form and for a frame without a size.
     */
    private float ratioValue() {
        switch (aspectRatio) {
            case 1:
                return 1f;
            case 2:
                return 4f / 3f;
            case 3:
                return 3f / 4f;
            case 4:
                return 16f / 9f;
            case 5:
                return 9f / 16f;
            case 6:
                return frameWidth > 0 && frameHeight > 0 ? (float) frameWidth / frameHeight : 0f;
            default:
                return 0f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidth = width;
        int childHeight = height;
        float ratio = ratioValue();
        if (ratio > 0) {
            // fit the ratio inside the view: 1080x1200 at 16:9 gives 1080x607
            if (width / ratio <= height) {
                childHeight = Math.round(width / ratio);
            } else {
                childWidth = Math.round(height * ratio);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (r - l - child.getMeasuredWidth()) / 2;
            int top = (b - t - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
