/*
 * Shows a single picture as a draggable, scalable and rotatable BitmapSticker, clipped to a
 * rounded rectangle, with an optional frame bitmap drawn over it. setImagePath only stores the
 * path; the file is decoded and the sticker is sized in layout, once the view bounds and clip rect
 * exist. onTouch passes taps to a gesture detector that reports to the DragListener, and it also
 * runs its own down/move/up logic. That logic moves the sticker, drives its scale, rotate or
 * delete handle, and finally calls invalidate.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.torverio.DensityUtil;
import app.torverio.DragListener;

import ui.sticker.BitmapSticker;

public class SingleImageCollageView extends View implements View.OnTouchListener {


    //Dashed paint for the boundary
    private Paint borderPaint = new Paint();


    /*
     * Path used to clip the drawing to the rounded rect of the view
     */
    private Path clipPath = new Path();

    //Rect of the view used for clipPath
    private RectF frameRect;

    //Space between images
    private float padding;

    //Collage Images Radius
    private float cornersRadius;

    /**
     * Display size, read once in init, caps the decode size of the picture.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private WindowManager windowManager;
    /**
     * Null until a pending load completes in layout, and set back to null by clearImage or by
     * releasing on the delete handle.
     */
    protected BitmapSticker image;
    /**
     * Set by setImagePath and cleared once layout has built the sticker.
     */
    private boolean imageLoadPending;
    private String imagePath;
    private GestureDetector gestureDetector;
    /**
     * Position of the previous event; each move uses it for the drag step and then overwrites it.
     */
    private float downX, downY;
    /**
     * Position where the gesture went down; rotation is measured from here for the whole gesture.
     */
    private float startX, startY;
    /**
     * pivotX and pivotY hold the delete handle position and startAngle holds the sticker angle,
     * all captured at ACTION_DOWN.
     */
    private float pivotX, pivotY, startAngle;
    private boolean rotateHandleActive, scaleHandleActive, deleteHandleActive;
    /**
     * Half the side of the square hit area around each handle.
     */
    private float touchTolerance;
    private float touchX;
    private float touchY;

    /**
     * Receives double-tap positions and single-tap confirmations.
     */
    private DragListener onImagePickListener;
    /**
     * Drawn stretched over the whole view after the sticker, so it covers it.
     */
    private Bitmap frameBitmap;

    public SingleImageCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Layout-editor previews skip all setup; onDraw paints them cyan instead.
        if(isInEditMode())
            return;
        windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        // Dash pattern of 10px drawn, 5px gap.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10f, 5f}, 0);

        borderPaint.setPathEffect(dashPathEffect);
        padding = DensityUtil.dpToPx(0, getContext());
        touchTolerance = DensityUtil.dpToPx(10, getContext());
        cornersRadius = DensityUtil.dpToPx(5,getContext());

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Reports the tap in parent coordinates. The pick listener is called without a
                // null check here; onTouch feeds the detector only while a listener is set.
                if(e.getAction() == MotionEvent.ACTION_UP)
                    onImagePickListener.onMove(SingleImageCollageView.this.getX() + e.getX(), SingleImageCollageView.this.getY() + e.getY());

                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Acts only on ACTION_DOWN; then calls onEnd on the pick listener.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    onImagePickListener.onEnd();
                }
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    private void updateClipPath() {
        // The clip rect is inset by padding on every side and rebuilt from the current size each
        // time.
        frameRect = new RectF(padding, padding, getWidth()-padding, getHeight()-padding);

        clipPath.reset();
        clipPath.addRoundRect(frameRect, cornersRadius, cornersRadius, Path.Direction.CW);
    }
    
    public float getCornersRadius() {
        return cornersRadius;
    }

    public BitmapSticker getImage() {
        return image;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The clip rect is rebuilt first because the sticker below is positioned at its top-left
        // corner.
        updateClipPath();
        if(imageLoadPending) {
            // Decoding is sampled down to about half the display size in each dimension.
            Bitmap bitmap = DensityUtil.decodeSampledFile(imagePath, (int) (0.5f * displayMetrics.widthPixels), (int) (0.5f * displayMetrics.heightPixels));
            image = new BitmapSticker(getContext(), frameRect.left, frameRect.top, bitmap, false);
            float widthRatio = (frameRect.right - frameRect.left) / bitmap.getWidth();
            float heightRatio = (frameRect.bottom - frameRect.top) / bitmap.getHeight();
            // The larger ratio makes the picture cover the frame: with a 600x400 frame and a
            // 1200x1200 bitmap the ratios are 0.5 and 0.33, so 0.5 is used, giving width and
            // height 150 and scale values of 300.
            float coverScale = Math.max(widthRatio, heightRatio);
            image.setWidth(coverScale * bitmap.getWidth() / 4);
            image.setHeight(coverScale * bitmap.getHeight() / 4);
            //zooming image to its desired size
            image.setScaleX(coverScale * bitmap.getWidth() / 2f);
            image.setScaleY(coverScale * bitmap.getHeight() / 2f);
            image.updateCorners();
            Log.d("DEBUG", "Image created :: " + imagePath);
            imageLoadPending = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isInEditMode()){
            canvas.drawColor(Color.CYAN);
            return;
        }
        canvas.save();
        // save and restore keep the rounded clip from affecting later drawing on this canvas.
        canvas.clipPath(clipPath);
        if(image != null)
            image.draw(canvas, getContext());
        if(frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, new Rect(0,0, frameBitmap.getWidth(), frameBitmap.getHeight()), new Rect(0,0, getWidth(), getHeight()), null);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Taps go to the pick listener where one is set: a double tap asks for a picture, a single
        // tap selects the slot.
        if(onImagePickListener != null)
            gestureDetector.onTouchEvent(e);
        // The sticker sees every event before the handle logic below.
        if(image != null)
            image.handleTouch(e);
        touchX = e.getX();
        touchY = e.getY();

        if (image == null) {
            // With no sticker the event is still consumed so that later taps reach the detector.
            return true;
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            startX = downX;
            startY = downY;

            // A down outside the sticker deactivates it, and moves then do nothing until a new
            // down lands on it.
            if (image.containsPoint(startX, startY)) {
                //Make the clicked Image our present Image
                image.setActive(true);

                // set variables needed for stickers manipulation
                pivotX = image.getDeleteHandleX();
                pivotY = image.getDeleteHandleY();
                startAngle = image.getAngle();

                // click on the remove button
                if (downX <= image.getDeleteHandleX() + touchTolerance && downX >= image.getDeleteHandleX() - touchTolerance
                        && downY <= image.getDeleteHandleY() + touchTolerance && downY >= image.getDeleteHandleY() - touchTolerance) {
                    deleteHandleActive = true;
                } else {
                    deleteHandleActive = false;
                }

                // click on the rotate button
                if (downX <= image.getRotateHandleX() + touchTolerance && downX >= image.getRotateHandleX() - touchTolerance
                        && downY <= image.getRotateHandleY() + touchTolerance && downY >= image.getRotateHandleY() - touchTolerance) {
                    rotateHandleActive = true;
                } else {
                    rotateHandleActive = false;
                }

                // click on the scale button
                if (downX <= image.getScaleHandleX() + touchTolerance && downX >= image.getScaleHandleX() - touchTolerance
                        && downY <= image.getScaleHandleY() + touchTolerance && downY >= image.getScaleHandleY() - touchTolerance) {
                    scaleHandleActive = true;
                } else {
                    scaleHandleActive = false;
                }


            } else {
                image.setActive(false);
            }
        }

        // Locked stickers ignore moves, but downX/downY are not updated here for them either.
        if (e.getAction() == MotionEvent.ACTION_MOVE && !image.locked) {
            // dx/dy are the step since the previous event, because downX/downY are reset at the
            // end of each move.
            float dx = touchX - downX;
            float dy = touchY - downY;

            if (image.isActive()) {
                if (scaleHandleActive) {
                    //Calculate the Pivot point in the center of line joining the corner and the scale handle
                    float pivotXRect = (pivotX + touchX) / 2;
                    float pivotYRect = (pivotY + touchY) / 2;

                    float centralRadiusRect = (float) Math.sqrt(Math.pow((touchX-pivotX), 2) + Math.pow((touchY-pivotY), 2)) / 2;

                    // Multiplying by -0.017453293 turns degrees into radians with the sign
                    // flipped, i.e. π/180 negated.
                    double angle = 180 - Math.toDegrees(DensityUtil.angleBetween(
                            pivotXRect - (float) (Math.sin(startAngle * -0.017453293) * centralRadiusRect),
                            pivotYRect - (float) (Math.cos(startAngle * -0.017453293) * centralRadiusRect),
                            touchX, touchY, pivotXRect, pivotYRect));

                    //Actual Pivot points around which we need to rotate
                    double pivotAngle = ((startAngle + 180f) + angle) * -0.017453293;
                    float pivotXActual = pivotXRect - (float) (Math.sin(pivotAngle) * centralRadiusRect);
                    float pivotYActual = pivotYRect - (float) (Math.cos(pivotAngle) * centralRadiusRect);

                    //New height and width measured from the rotated pivot
                    float distanceY = (float) Math.sqrt(Math.pow((pivotX - pivotXActual), 2) + Math.pow((pivotY - pivotYActual), 2));
                    float distanceX = (float) Math.sqrt(Math.pow((touchX - pivotXActual), 2) + Math.pow((touchY - pivotYActual), 2));

                    //New top left position from the angle and radius around the pivot
                    double cornerAngle = -angle * -0.017453293;
                    float cornerX = pivotXRect - (float) (Math.sin(cornerAngle) * centralRadiusRect);
                    float cornerY = pivotYRect - (float) (Math.cos(cornerAngle) * centralRadiusRect);

                    // A new size is applied on each axis only when it is larger than the sticker's
                    // base width or height.
                    if(distanceX > image.getWidth()) {
                        image.setScaleX(distanceX);
                        image.setPositionX(cornerX);
                        image.setPositionY(cornerY);
                    }
                    if(distanceY > image.getHeight()) {
                        image.setScaleY(distanceY);
                        image.setPositionX(cornerX);
                        image.setPositionY(cornerY);
                    }
                } else if (rotateHandleActive) {
                    // Rotation is about the centre of the sticker's bounds.
                    int centerX = (int) (image.getPositionX() + image.getBoundsWidth() / 2f);
                    int centerY = (int) (image.getPositionY() + image.getBoundsHeight() / 2f);
                    double angle = DensityUtil.angleBetween(startX, startY, touchX, touchY, centerX, centerY);
                    // rotate this sticker by angle.
                    image.setAngle((int) startAngle + (int) Math.toDegrees(angle));
                } else if (deleteHandleActive) {
                    // if the drag is still on the delete handle
                    deleteHandleActive = touchX <= image.getDeleteHandleX() + touchTolerance && touchX >= image.getDeleteHandleX() - touchTolerance
                            && touchY <= image.getDeleteHandleY() + touchTolerance && touchY >= image.getDeleteHandleY() - touchTolerance;

                } else {
                    // No handle was hit, so the sticker is dragged by this step.
                    image.setPositionX(image.getPositionX() + dx);
                    image.setPositionY(image.getPositionY() + dy);
                }
            }
            downX = touchX;
            downY = touchY;
        }

        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (deleteHandleActive) {
                // The sticker is removed only if the finger lifts while still on the delete
                // handle.
                image = null;
            }

            startAngle = 0;
            deleteHandleActive = scaleHandleActive = rotateHandleActive = false;
        }

        invalidate();
        // Returning true claims the whole gesture, so every later event of it reaches this
        // listener.
        return true;
    }

    /*
     * Setter Methods
     */

    public void setBoundaryColor(int boundaryColor) {
        borderPaint.setColor(boundaryColor);
        invalidate();
    }

    public void setCornersRadius(float cornersRadius) {
        // The value is halved before the dp conversion: 10 gives a 5dp corner radius.
        this.cornersRadius = DensityUtil.dpToPx(cornersRadius/2, getContext());
        updateClipPath();
        invalidate();
    }

    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
        invalidate();
    }

    public void setGap(float gap) {
        // Each edge is inset by half the gap: 8 gives 4dp of padding per side.
        this.padding = DensityUtil.dpToPx(gap/2, getContext());
        updateClipPath();
        invalidate();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        this.imageLoadPending = true;
        // requestLayout makes layout run again, and that is where the picture is actually loaded.
        requestLayout();
        invalidate();
    }

    public void setOnImagePickListener(DragListener onImagePickListener) {
        this.onImagePickListener = onImagePickListener;
    }

    /**
     * Drops the image and any load still waiting for layout, leaving the slot empty.
     */
    public void clearImage() {
        image = null;
        imagePath = null;
        imageLoadPending = false;
        invalidate();
    }

    public void setZoom(float zoomPercentage) {
        if(image != null) {
            // Zoom is relative to the base size rather than the current scale: 50 percent gives a
            // factor of 0.25, so a width of 150 gets a scale value of 187.5.
            float zoomFactor = zoomPercentage / 200f;
            image.setScaleX(image.getWidth() + image.getWidth() * zoomFactor);
            image.setScaleY(image.getHeight() + image.getHeight() * zoomFactor);
            image.updateCorners();
        }
        invalidate();
    }

}
