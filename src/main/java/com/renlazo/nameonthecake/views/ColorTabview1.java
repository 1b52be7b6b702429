/*
 * Shows a grid of 4 rows by 7 cells. The first 27 cells are filled circles coloured from
 * CakeData.colors by index, and the last cell is a colour wheel. onLayout rebuilds the cell
 * rectangles and the dot radius from the view size. onDraw paints the cells plus a cursor bitmap
 * centred on the chosen dot. onTouchEvent picks a cell on ACTION_DOWN and reports it to the
 * listener on ACTION_UP.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.nameonthecake.R;

import app.torverio.BitmapCache;
import app.torverio.CakeData;
import app.torverio.DensityUtil;

import java.util.Vector;

import listeners.OnView1ClickListener;

public class ColorTabview1 extends View {
	private Vector<RectF> dotRects;
	private float dotRadius;
	private OnView1ClickListener view1ClickListener;
	private Paint dotPaint;
	private Paint wheelPaint;
	private float touchX;
	private float touchY;
	private boolean cursorVisible;
	private Bitmap cursorBitmap;
	private PointF touchPoint;
	private int selectedIndex;
	public ColorTabview1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void drawColorWheel(Canvas canvas, RectF rect) {
		// The sweep gradient spreads these colours evenly around the centre, and having red at
		// both ends closes the ring.
		int colorArray[] = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
				Color.BLUE, Color.MAGENTA, Color.WHITE, Color.RED };
		float radius = 0;
		// The wheel's radius is half the cell's shorter side, 4 dp larger than dotRadius.
		if (rect.height() < rect.width()) {
			radius = rect.height() / 2.0f;
		} else {
			radius = rect.width() / 2.0f;
		}
		Shader colorShader = new SweepGradient(rect.left + rect.width() / 2.0f,
				rect.top + rect.height() / 2.0f, colorArray, null);
		wheelPaint.setShader(colorShader);
		canvas.drawCircle(rect.left + rect.width() / 2.0f, rect.top
				+ rect.height() / 2.0f, radius, wheelPaint);

	}

	private void initView(){
		cursorBitmap = BitmapCache.loadBitmap(getContext(), R.drawable.text_edit_selected_text_color);
		dotRects = new Vector<RectF>();
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		dotPaint.setStrokeCap(Paint.Cap.ROUND);
		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		wheelPaint.setStrokeCap(Paint.Cap.ROUND);
		wheelPaint.setStrokeJoin(Paint.Join.ROUND);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// the last cell holds the color wheel, the others plain color dots
		for(int i=0; i < dotRects.size(); i++){
			RectF rect = dotRects.get(i);
			if (i == dotRects.size()-1){
				drawColorWheel(canvas, rect);
			}
			else {
				dotPaint.setColor(CakeData.colors[i]);
				canvas.drawCircle(rect.left + rect.width() / 2.0f, rect.top + rect.height() / 2.0f, dotRadius, dotPaint);
			}
		}
		if(cursorVisible){
			canvas.drawBitmap(cursorBitmap, touchPoint.x-cursorBitmap.getWidth()/2, touchPoint.y-cursorBitmap.getHeight()/2, null);
		}
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// getWidth() / 7 is integer division, so a 703 px width gives 100 px cells and leaves 3 px
		// unused at the right.
		float dotWidth = getWidth() / 7;
		float dotHeight = getHeight() / 4;
		dotRects.clear();
		// 4 rows of 7 cells
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				RectF dotRect = new RectF();
				dotRect.left = j * dotWidth;
				dotRect.top = i * dotHeight;
				dotRect.right = dotRect.left + dotWidth;
				dotRect.bottom = dotRect.top + dotHeight;
				dotRects.add(dotRect);
			}
		}
		// For 100 by 100 cells the radius is 50 px minus 4 dp, which leaves a gap between
		// neighbouring dots.
		dotRadius = (dotHeight < dotWidth ? dotHeight:dotWidth)/2.0f - DensityUtil.dpToPx(4, getContext());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			for (int i = 0; i < dotRects.size(); i++) {
				RectF rect = dotRects.get(i);
				float dotCenterX = rect.left + rect.width() / 2.0f;
				float dotCenterY = rect.top + rect.height() / 2.0f;
				// A hit is a touch strictly within dotRadius of a cell centre. The wheel cell uses
				// the same radius, so the outer 4 dp of the drawn wheel does not count as a hit.
				if(Math.sqrt(Math.pow(dotCenterX - touchX, 2)+Math.pow(dotCenterY - touchY, 2)) < dotRadius){
					// Choosing the wheel leaves the cursor where it was and does not redraw.
					if(i == dotRects.size()-1){
						// -1 stands for the color wheel
						selectedIndex = -1;
					}
					else{
						touchPoint = new PointF(dotCenterX, dotCenterY);
						selectedIndex = i;
						cursorVisible = true;
						invalidate();
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// ACTION_UP reports -1 for the wheel, and otherwise the colour at selectedIndex. A
			// press that hits no dot keeps the previous selectedIndex, which starts at 0.
			view1ClickListener.onView1Click(selectedIndex == -1?selectedIndex : CakeData.colors[selectedIndex]);
		}
		return true;
	}
	public void setOnView1ClickListener(OnView1ClickListener listener){
		this.view1ClickListener = listener;
	}
}
