/*
 * Draws a frame or background image decoded for the view's size. Each layout decodes the current
 * resource at the measured width and height and wraps it in a locked BitmapSticker at the origin,
 * which onDraw then draws. setFrameOrBackground stores a new resource id and requests a layout, so
 * the next layout pass reloads the image.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renlazo.nameonthecake.R;

import app.torverio.DensityUtil;

import ui.sticker.BitmapSticker;

public class FramesView extends View{
	private BitmapSticker frameRenderer;
	private Bitmap frameBitmap = null;
	private int frameResId= R.drawable.cake_for_name_1;
	public FramesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the first layout has built the sticker.
		if(frameRenderer != null)
			frameRenderer.draw(canvas, getContext());
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.d("DEBUG","Inside FramesView "+frameBitmap);
		// reload the frame scaled to the current view size
		frameBitmap = DensityUtil.decodeResourceBitmap(getResources(), frameResId, getMeasuredWidth(), getMeasuredHeight());
		frameRenderer = new BitmapSticker(getContext(), 0, 0, frameBitmap, false);
		frameRenderer.setScaleX(getMeasuredWidth());
		frameRenderer.setScaleY(getMeasuredHeight());
		frameRenderer.setLocked(true);
	}
	public void setFrameOrBackground(int resId){
		Log.d("DEBUG","Setting new Bitmap for frame");
		frameResId = resId;
		requestLayout();
	}
}
