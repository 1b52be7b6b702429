/*
 * Draws a horizontal slider with a round thumb and reports the thumb position as a percentage of
 * the track. While attached, the view is its own touch listener. Touches move thumbX, and onDraw
 * uses thumbX to end the filled bar and to place the thumb. The track starts and ends half a thumb
 * width in from each edge, so percentages are taken over the view width minus one thumb width.
 * setThumb turns a percentage back into thumbX, and onLayout reapplies it once the view has a
 * size.
 */
package com.renlazo.nameonthecake.filterfocusname.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.nameonthecake.R;

import listeners.OnPositionChangeListener;

public class NameArtPopUpSliderView extends View implements View.OnTouchListener {
	
	private OnPositionChangeListener positionListener;
	private NinePatchDrawable fillBar;
	private NinePatchDrawable unfillBar;
	private int thumbX;
	private Bitmap thumbBitmap;
	/**
	 * Holds the percentage passed to setThumb until onLayout applies it to a sized view; it is
	 * reset to 0 afterwards.
	 */
	private float thumbPercent;
	Paint paint = new Paint();
	public NameArtPopUpSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadResources(context);
	}

	private void loadResources(Context context){
		fillBar = (NinePatchDrawable)getResources().getDrawable(R.drawable.slider_fill_bar);
		unfillBar = (NinePatchDrawable)getResources().getDrawable(R.drawable.slider_unfill_bar);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.na_slider_circle);
		// The thumb starts centred on the left end of the track, half its width in from the edge.
		thumbX = thumbBitmap.getWidth()>>1;
	}
	@Override
	protected void onAttachedToWindow() {
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnTouchListener(null);
		super.onDetachedFromWindow();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// track background
		paint.setColor(0xffd490f2);
		canvas.drawRect(thumbBitmap.getWidth()>>1,  (getMeasuredHeight() - (int)(thumbBitmap.getHeight() * 0.25f))>>1, getMeasuredWidth()-(thumbBitmap.getWidth()>>1),  (getMeasuredHeight() + (int)(thumbBitmap.getHeight() * 0.25f))>>1,paint);
		// filled part up to the thumb
		paint.setColor(0xffffea00);
		// The fill takes its thickness from the nine-patch's minimum height and ends at thumbX.
		canvas.drawRect(thumbBitmap.getWidth()>>1,  (getMeasuredHeight() - fillBar.getMinimumHeight())>>1, thumbX, ((getMeasuredHeight() - fillBar.getMinimumHeight())>>1) + fillBar.getMinimumHeight(),paint);
		
		canvas.drawBitmap(thumbBitmap, null,new Rect(thumbX - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() - thumbBitmap.getHeight() >> 1,
				thumbX - (thumbBitmap.getWidth() >> 1) + thumbBitmap.getWidth(),(getMeasuredHeight() - thumbBitmap.getHeight() >> 1) + thumbBitmap.getHeight()), null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// apply a percentage that was set before the view had a size
		if(right - left > 0 && bottom - top > 0 && thumbPercent > 0){
			// Example: with a 40 px thumb and a 440 px view, 25% gives 20 + 400 * 25 / 100 = 120.
			thumbX = (thumbBitmap.getWidth() >> 1) + (int)((((getMeasuredWidth() - thumbBitmap.getWidth()))*thumbPercent)/100);
			thumbPercent = 0;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the offered width and fixes the height at 1.5 times the thumb height, for example
		// 60 px for a 40 px thumb.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 
				(int)(thumbBitmap.getHeight() * 1.5f));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A touch outside the track span leaves the thumb where it was, so touches keep the
			// value between 0 and 100.
			if(event.getX() >= thumbBitmap.getWidth()>>1 && event.getX() <= getMeasuredWidth()-(thumbBitmap.getWidth()>>1)){
				thumbX = (int) event.getX();
			}
				
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(event.getX() >= thumbBitmap.getWidth()>>1 && event.getX() <= getMeasuredWidth()-(thumbBitmap.getWidth()>>1)){
				thumbX = (int) event.getX();
			}
				
		}
		// This is the inverse of setThumb: thumbX 220 with a 40 px thumb in a 440 px view gives
		// (220 - 20) / 400 * 100 = 50. Every event, ACTION_UP included, reports the current value.
		float fillPercent = (float)(thumbX - (thumbBitmap.getWidth() >> 1))/(float)(getMeasuredWidth() - thumbBitmap.getWidth()) * 100.0f;
		
		positionListener.onPositionChanged(fillPercent);
		invalidate();
		return true;
	}
	public void setOnPositionChangeListener(OnPositionChangeListener listener){
		this.positionListener = listener;
	}

	public void setThumb(float percentX){
		this.thumbPercent = percentX;
		// Before the first measure the width is 0, so this result is not final; onLayout
		// recomputes it from the kept thumbPercent.
		thumbX = (thumbBitmap.getWidth() >> 1) + (int)((((getMeasuredWidth() - thumbBitmap.getWidth()))*thumbPercent)/100);
		invalidate();
	}
}
