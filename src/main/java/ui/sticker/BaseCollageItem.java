package ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.renlazo.nameonthecake.R;

import app.torverio.BitmapCache;
import app.torverio.CakeUtils;
import app.torverio.DensityUtil;
import app.torverio.RotateGesture;

/**
 * Position, size, scale, angle and drawn corners of an item placed on a collage. The handles sit
 * on the drawn corners: delete on corner 0 (top-left), rotate on corner 1 (top-right) and scale on
 * corner 2 (bottom-right). handleTouch turns the item with two fingers around their midpoint.
 */
public abstract class BaseCollageItem implements RotateGesture.RotateListener {

    /**
     * A locked item is neither moved by its view nor turned by handleTouch.
     */
    public boolean locked;

    protected float posX, posY;
    /**
     * width/height: the smallest size the scale handle may give; baseWidth/baseHeight: the size
     * the item is drawn at.
     */
    protected float width, height;
    protected float baseWidth, baseHeight;
    protected float scaleX = 1, scaleY = 1;
    protected float baseScaleX = 1, baseScaleY = 1;
    /**
     * Degrees, clockwise on screen.
     */
    protected float rotation;
    protected float pivotX, pivotY;
    /**
     * Set while a two-finger turn runs: draw then scales and rotates around pivotX/pivotY.
     */
    protected boolean twoFingerRotating;
    /**
     * Drawn corners, top-left, top-right, bottom-right, bottom-left; each draw refreshes them.
     */
    protected float corner0X, corner0Y, corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y;

    private boolean active;
    private final RotateGesture rotateGesture;

    public BaseCollageItem(Context context) {
        rotateGesture = new RotateGesture(context, this);
    }

    public abstract void draw(Canvas canvas, Context context);

    /**
     * Feeds the two-finger turn; one-finger moves are left to the view.
     */
    public void handleTouch(MotionEvent event) {
        if (!locked) {
            rotateGesture.onTouchEvent(event);
        }
    }

    @Override
    public boolean onRotateBegin(RotateGesture detector) {
        setPivot(detector.getPivotX(), detector.getPivotY());
        twoFingerRotating = true;
        return true;
    }

    @Override
    public boolean onRotate(RotateGesture detector) {
        // getRotation is start minus current angle, so a clockwise turn of the fingers is negative.
        rotation -= detector.getRotation();
        return true;
    }

    @Override
    public void onRotateEnd(RotateGesture detector) {
        resetPivotPoints();
        twoFingerRotating = false;
    }

    /**
     * Moves the turning point back to the item's own origin once a two-finger turn ends.
     */
    protected void resetPivotPoints() {
        pivotX = 0;
        pivotY = 0;
    }

    /**
     * Takes the drawn corners from points, x and y of each in the order of the fields.
     */
    protected void setCorners(float[] points) {
        corner0X = points[0];
        corner0Y = points[1];
        corner1X = points[2];
        corner1Y = points[3];
        corner2X = points[4];
        corner2Y = points[5];
        corner3X = points[6];
        corner3Y = points[7];
    }

    protected void setPivot(float pivX, float pivY) {
        pivotX = pivX;
        pivotY = pivY;
    }

    /**
     * Area of the four triangles that (x, y) forms with the drawn corners. It equals the drawn
     * area when the point lies inside, and grows with the distance outside.
     */
    protected double triangleAreaSum(float x, float y) {
        PointF[] corners = new PointF[]{new PointF(corner0X, corner0Y), new PointF(corner1X, corner1Y),
                new PointF(corner2X, corner2Y), new PointF(corner3X, corner3Y)};
        return CakeUtils.polygonArea(x, y, corners);
    }

    /**
     * Relative to the base scale: 1 draws the item at its base size.
     */
    public void setScale(float actualScale) {
        scaleX = baseScaleX * actualScale;
        scaleY = baseScaleY * actualScale;
    }

    /**
     * Takes the width in pixels the item is to be drawn at.
     */
    public void setScaleX(float width) {
        baseWidth = width;
    }

    /**
     * Takes the height in pixels the item is to be drawn at.
     */
    public void setScaleY(float height) {
        baseHeight = height;
    }

    public float getBoundsWidth() {
        return baseWidth;
    }

    public float getBoundsHeight() {
        return baseHeight;
    }

    public float getPositionX() {
        return posX;
    }

    public void setPositionX(float x) {
        posX = x;
    }

    public float getPositionY() {
        return posY;
    }

    public void setPositionY(float y) {
        posY = y;
    }

    public float getAngle() {
        return rotation;
    }

    public void setAngle(float angle) {
        rotation = angle;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public float getDeleteHandleX() {
        return corner0X;
    }

    public float getDeleteHandleY() {
        return corner0Y;
    }

    public float getRotateHandleX() {
        return corner1X;
    }

    public float getRotateHandleY() {
        return corner1Y;
    }

    public float getScaleHandleX() {
        return corner2X;
    }

    public float getScaleHandleY() {
        return corner2Y;
    }

    /**
     * Outlines the drawn corners and puts the delete, rotate and scale icons on their handles, for
     * an item that is selected on its view.
     */
    protected void drawHandles(Canvas canvas, Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(1.5f, context));
        paint.setColor(0xFF1E88E5);
        canvas.drawLines(new float[]{corner0X, corner0Y, corner1X, corner1Y, corner1X, corner1Y, corner2X, corner2Y,
                corner2X, corner2Y, corner3X, corner3Y, corner3X, corner3Y, corner0X, corner0Y}, paint);
        float half = DensityUtil.dpToPx(12, context);
        int[] icons = {R.drawable.play_screen_delete_option_unpresssed, R.drawable.play_screen_rotate_option_unpresssed,
                R.drawable.play_screen_scale_option_unpresssed};
        float[] handles = {corner0X, corner0Y, corner1X, corner1Y, corner2X, corner2Y};
        for (int i = 0; i < icons.length; i++) {
            Bitmap icon = BitmapCache.loadBitmap(context, icons[i]);
            canvas.drawBitmap(icon, null, new RectF(handles[2 * i] - half, handles[2 * i + 1] - half,
                    handles[2 * i] + half, handles[2 * i + 1] + half), null);
        }
    }
}
