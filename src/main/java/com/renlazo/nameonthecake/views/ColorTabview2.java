/*
 * Lets the user pick a colour from a hue panel on the left and a vertical shade slider on the
 * right, with a back button below the slider. onLayout places the three rectangles. onDraw renders
 * the panel and slider gradients into off-screen bitmaps, copies them to the screen, then draws
 * borders and cursors. Touches read colours straight from those bitmaps' pixels, and a colour
 * taken from the panel becomes the slider's middle stop on the next draw. The listener gets
 * colours while dragging and on release, and gets -1 when a press that began on the back button
 * ends.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.nameonthecake.R;

import app.torverio.BitmapCache;
import app.torverio.DensityUtil;

import listeners.OnView2ClickListener;

public class ColorTabview2 extends View {
	
	private OnView2ClickListener listener; 
	private Bitmap panelBitmap;
	private Bitmap sliderBitmap;
	private Paint gradientPaint;
	private Paint borderPaint;
	private Paint sliderPaint;
	private final int[] panelColors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
	private final int[] alphaGradientColors = {Color.WHITE, Color.TRANSPARENT};
	private RectF panelRect;
	private RectF sliderRect;
	private Bitmap backButtonUnpressed;
	private Bitmap backButtonPressed;
	private boolean touchingBackButton;
	private boolean touchingPanel;
	private boolean touchingSlider;
	private boolean showPanelCursor;
	private boolean showSliderCursor;
	private float padding;
	private Canvas panelCanvas;
	private Canvas sliderCanvas;
	private PointF panelCursorPoint = new PointF();
	private PointF sliderCursorPoint = new PointF();
	private RectF backButtonRect;
	private float touchX;
	private float touchY;
	/**
	 * Holds the last colour read from a bitmap; it stays -1 until the first pick.
	 */
	private int selectedColor = -1;
	// black -> picked color -> white; the middle entry follows the panel selection
	private int[] sliderColors = {Color.BLACK, Color.RED, Color.WHITE};
	public ColorTabview2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void drawContent(Canvas canvas) {
		drawPanel(canvas);
		drawSlider(canvas);
	}
	private void drawPanel(Canvas canvas){
		if(panelBitmap == null){
			// Created on the first draw, one padding larger than the rect in each direction, and
			// reused on later draws even if the layout changes.
			panelBitmap = Bitmap.createBitmap((int)panelRect.width()+(int)padding, (int)panelRect.height()+(int)padding, Bitmap.Config.ARGB_8888);
			panelCanvas = new Canvas(panelBitmap);
		}
		// hue gradient left to right, then white fading out bottom to top
		Shader shader = new LinearGradient(panelRect.left, panelRect.top, panelRect.right, panelRect.top, panelColors, null, Shader.TileMode.CLAMP);
		gradientPaint.setShader(shader);
		panelCanvas.drawRect(panelRect, gradientPaint);
		// This second pass fades from white at the bottom to transparent at the top, so the bottom
		// row is pale and the top row keeps the full hue.
		shader = new LinearGradient(panelRect.left, panelRect.bottom, panelRect.left, panelRect.top, alphaGradientColors, null, Shader.TileMode.CLAMP);
		gradientPaint.setShader(shader);
		panelCanvas.drawRect(panelRect, gradientPaint);
		canvas.drawBitmap(panelBitmap, panelRect.left-padding, panelRect.top-padding, null);
	}
	private void drawSlider(Canvas canvas){
		if(sliderBitmap == null){
			sliderBitmap = Bitmap.createBitmap((int)sliderRect.width()+(int)padding, (int)sliderRect.height()+(int)padding, Bitmap.Config.ARGB_8888);
			sliderCanvas = new Canvas(sliderBitmap);
		}
		// The vertical gradient runs from black at the top through sliderColors[1] to white at the
		// bottom. It is rebuilt on each draw, so a new panel pick shows up here.
		Shader shader = new LinearGradient(sliderRect.left, sliderRect.top, sliderRect.left, sliderRect.bottom, sliderColors, null, Shader.TileMode.CLAMP);
		sliderPaint.setShader(shader);
		sliderCanvas.drawRect(panelRect, sliderPaint);
		canvas.drawBitmap(sliderBitmap, sliderRect.left-padding, sliderRect.top-padding, null);
	}
	private void initView(){
		backButtonUnpressed = BitmapCache.loadBitmap(getContext(), R.drawable.text_edit_color_tab_back_button_unpressed);
		backButtonPressed = BitmapCache.loadBitmap(getContext(), R.drawable.text_edit_color_tab_back_button_pressed);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(DensityUtil.dpToPx(1, getContext()));
		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		gradientPaint.setStrokeCap(Paint.Cap.ROUND);
		gradientPaint.setStrokeJoin(Paint.Join.ROUND);
		sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		sliderPaint.setStrokeCap(Paint.Cap.ROUND);
		sliderPaint.setStrokeJoin(Paint.Join.ROUND);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		drawContent(canvas);
		// The back button bitmap is stretched into backButtonRect, whose size comes from the
		// unpressed bitmap.
		canvas.drawBitmap(touchingBackButton?backButtonPressed:backButtonUnpressed, null, backButtonRect, null);
		canvas.drawRect(panelRect, borderPaint);
		canvas.drawRect(sliderRect, borderPaint);
		if(showPanelCursor)
			canvas.drawCircle(panelCursorPoint.x, panelCursorPoint.y, DensityUtil.dpToPx(9, getContext()), borderPaint);
		if(showSliderCursor)
			canvas.drawCircle(sliderCursorPoint.x, sliderCursorPoint.y, DensityUtil.dpToPx(5, getContext()), borderPaint);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		padding = DensityUtil.dpToPx(10, getContext());
		backButtonRect = new RectF();
		
		// back button in the bottom right corner
		backButtonRect.right = getWidth() - padding;
		backButtonRect.bottom = getHeight() - padding;
		backButtonRect.left = backButtonRect.right - backButtonUnpressed.getWidth();
		backButtonRect.top = backButtonRect.bottom - backButtonUnpressed.getHeight();
		
		// slider above the back button
		sliderRect = new RectF();
		sliderRect.left = backButtonRect.left;
		sliderRect.top = padding;
		sliderRect.right = backButtonRect.right;
		// Because top equals padding, this ends the slider one padding above the button.
		sliderRect.bottom = backButtonRect.top - sliderRect.top;
		
		// panel fills the rest on the left
		panelRect = new RectF();
		panelRect.left = padding;
		panelRect.top = padding;
		panelRect.right = backButtonRect.left - padding * 1.5f;
		panelRect.bottom = backButtonRect.bottom;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchX = event.getX();
			touchY = event.getY();
			// The panel, slider and back button are tested in that order and the first hit wins.
			// The comparisons are strict, so a touch exactly on an edge misses. The bitmaps are
			// drawn one padding up and left of their rects, so a rect point is read one padding
			// further into its bitmap.
			if(touchX > panelRect.left && touchX < panelRect.right && touchY > panelRect.top && touchY < panelRect.bottom){
				selectedColor = panelBitmap.getPixel((int)(touchX-panelRect.left+padding), (int)(touchY - panelRect.top+padding));
				touchingPanel = true;
				panelCursorPoint.x = touchX;
				panelCursorPoint.y = touchY;
				// The picked hue becomes the slider's middle stop. The listener is not called on
				// ACTION_DOWN; it is called on MOVE or UP.
				sliderColors[1] = selectedColor;
				showPanelCursor = true;
				invalidate();
				return true;
			}
			if(touchX > sliderRect.left && touchX < sliderRect.right && touchY > sliderRect.top && touchY < sliderRect.bottom){
				selectedColor = sliderBitmap.getPixel((int)(touchX-sliderRect.left+padding), (int)(touchY - sliderRect.top+padding));
				touchingSlider = true;
				sliderCursorPoint.x = touchX;
				sliderCursorPoint.y = touchY;
				showSliderCursor = true;
				return true;
			}
			// The button only marks itself pressed here, and ACTION_UP reports -1 wherever the
			// finger is lifted.
			if(touchX > backButtonRect.left && touchX < backButtonRect.right && touchY > backButtonRect.top && touchY < backButtonRect.bottom){
				touchingBackButton = true;
				invalidate();
				return true;
			}
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE){
			// Only the region where the press began keeps tracking. Dragging outside it freezes
			// the colour and cursor until the finger comes back.
			if(touchingPanel){
				if(event.getX() > panelRect.left && event.getX() < panelRect.right && event.getY() > panelRect.top && event.getY() < panelRect.bottom){
				selectedColor = panelBitmap.getPixel((int)(event.getX()-panelRect.left+padding), (int)(event.getY() - panelRect.top+padding));
				panelCursorPoint.x = event.getX();
				panelCursorPoint.y = event.getY();
				listener.onView2Click(selectedColor);
				sliderColors[1] = selectedColor;
				}
				else{
					return true;
				}
			}
			else if(touchingSlider){
				if(event.getX() > sliderRect.left && event.getX() < sliderRect.right && event.getY() > sliderRect.top && event.getY() < sliderRect.bottom){
				selectedColor = sliderBitmap.getPixel((int)(event.getX()-sliderRect.left+padding), (int)(event.getY() - sliderRect.top+padding));
				sliderCursorPoint.x = event.getX();
				sliderCursorPoint.y = event.getY();
				listener.onView2Click(selectedColor);
				} else {
					return true;
				}
			}
			else {
				return true;
			}
			
			invalidate();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			if(touchingPanel || touchingSlider){
				// Reports the last colour read; on a plain tap, that is the colour read on
				// ACTION_DOWN.
				listener.onView2Click(selectedColor);
			}
			else if(touchingBackButton){
				// -1 signals the back button
				listener.onView2Click(-1);
			}
			// The flags are cleared on every release, so the next ACTION_DOWN chooses the region
			// afresh.
			touchingPanel = false;
			touchingSlider = false;
			touchingBackButton = false;
			// shows the back button released
			invalidate();
			return true;
		}
		return true;
	}
	public void setOnView2ClickListener(OnView2ClickListener listener){
		this.listener = listener;
	}
}
