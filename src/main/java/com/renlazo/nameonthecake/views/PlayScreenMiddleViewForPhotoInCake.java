/*
 * Shows one photo-cake picture stretched over the whole view. The cake index is read from
 * preferences once at construction, onLayout decodes the picture the first time it runs, and
 * onDraw draws it into the view bounds. Touches are all consumed and redraw the view.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.torverio.CakeData;
import app.torverio.CakeUtils;
import app.torverio.PrefsHelper;

public class PlayScreenMiddleViewForPhotoInCake extends View {
	private Bitmap cakeImage;
	private RectF bounds;
	private float touchDownX, touchDownY;
	private int cakeIndex;

	public PlayScreenMiddleViewForPhotoInCake(Context context, AttributeSet attributeSet) {
		super(context,attributeSet);
		initState();
	}

	/**
	 * The stored cake index is read only here. cakeImage starts null so the first layout decodes
	 * it, and later layouts reuse that picture.
	 */
	private void initState() {
		cakeImage = null;
		cakeIndex = PrefsHelper.getIntPref(getContext(), "selectedCakeIndex");
	}

	public void getFinalBitmap(){
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Relies on onLayout having decoded the cake image and set bounds before the first draw.
		canvas.drawBitmap(cakeImage,null,bounds,null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        // The canvas is the view's own, so bounds starts at 0,0 with the view's size.
        bounds = new RectF(0, 0, right - left, bottom - top);
        if (null == cakeImage) {
        	cakeImage = CakeUtils.decodeSampledResource(getResources(), CakeData.photoCakeImages[cakeIndex], 
        			(int)bounds.width(),(int)bounds.height());
            // A decode under 90% of the view in both dimensions is redone asking for 1.5 times the
            // view size: an 800 by 1200 view with a 360 by 540 result asks for 1200 by 1800.
            if(cakeImage.getWidth()<bounds.width()*0.9f && cakeImage.getHeight()<bounds.height()*0.9f){
            	cakeImage.recycle();
            	cakeImage = null;
            	cakeImage = CakeUtils.decodeSampledResource(getResources(), CakeData.photoCakeImages[cakeIndex], 
            			(int)(bounds.width()*1.5f),(int)(bounds.height()*1.5f));
            }
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d("on measure", "On measure");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps the rest of the gesture coming to this view; down,
		// move and up redraw it, while other actions do not.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
		} else if ((event.getAction() != MotionEvent.ACTION_MOVE)
				&& (event.getAction() != MotionEvent.ACTION_UP)) {
			return true;
		}
		invalidate();
		return true;
	}
}
