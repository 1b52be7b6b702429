/*
 * Draws a bitmap as a collage item that can be moved, scaled and rotated, fitted at construction
 * into an 80 dp square box. Position, scale, rotation and pivot live in inherited fields. Each
 * draw builds a Matrix from these fields and writes the bitmap's transformed corners back through
 * setCorners, and containsPoint hit-tests by area. keepCentered makes rotation turn about the box
 * centre and skips the pivot handling in setPivot and resetPivotPoints.
 */
package ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import app.torverio.DensityUtil;

public class BitmapSticker extends BaseCollageItem {

    private Bitmap bitmap;
    /**
     * Corners of the bitmap in its own pixel space, in the order top-left, top-right,
     * bottom-right, bottom-left; draw maps them into screen space.
     */
    private float[] bitmapCorners;

    private Matrix inverseMatrix = new Matrix();

    private float[] mappedPoints = new float[8];
    private Paint paint = new Paint();

    private boolean keepCentered;
    /**
     * Widens or narrows the accepted area band in containsPoint, in pixels.
     */
    private float touchSlop;

    public BitmapSticker(Context context, float x, float y, Bitmap bitmap, boolean keepCentered) {
        super(context);
        this.keepCentered = keepCentered;
        baseWidth = (int) DensityUtil.dpToPx(80, context);
        baseHeight = (int) DensityUtil.dpToPx(80, context);
        touchSlop = 10;
        setWidth(baseWidth);
        setHeight(baseHeight);
        posX = x;
        posY = y;
        // The bitmap must be assigned before the scale ratios and updateCorners, because both read
        // its size.
        this.bitmap = bitmap;
        // The ratios scale the bitmap to fill the base box and are kept as the base scales.
        scaleY = baseHeight / bitmap.getHeight();
        scaleX = baseWidth / bitmap.getWidth();
        baseScaleY = scaleY;
        baseScaleX = scaleX;
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLACK);
        updateCorners();
    }


    public void draw(Canvas canvas, Context context) {
        if (bitmap == null) {
            return;
        }
        // The branch without a two-finger turn translates last, so scaling and rotation happen in the bitmap's
        // own space before it is moved to posX/posY.
        Matrix matrix = new Matrix();
        // During a two-finger turn the translation is applied first, so the later scale and
        // rotation act on screen coordinates around the pivot or the shifted box centre.
        if (twoFingerRotating) {
            matrix.preTranslate(posX, posY);
            if (keepCentered) {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation, posX + baseWidth / 2.0f, posY + baseHeight / 2.0f);
            } else {
                matrix.postScale(scaleX, scaleY, pivotX, pivotY);
                matrix.postRotate(rotation, pivotX, pivotY);
            }
        } else {
            if (keepCentered) {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation, baseWidth / 2.0f, baseHeight / 2.0f);
            } else {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation);
            }
            matrix.postTranslate(posX, posY);

        }

        canvas.drawBitmap(bitmap, matrix, paint);
        // The screen-space corners are passed back so hit testing follows the drawn, rotated
        // outline.
        matrix.mapPoints(mappedPoints, bitmapCorners);

        setCorners(mappedPoints);

        paint.setStyle(Paint.Style.STROKE);
    }


    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }


    /**
     * Accepts points whose summed triangle area falls inside a band around the base area. For example,
     * a 200 px base with slop 10 gives 36100 to 44100.
     */
    public boolean containsPoint(float x, float y) {
        double small = (baseWidth - touchSlop) * (baseHeight - touchSlop);
        double large = (baseWidth + touchSlop) * (baseHeight + touchSlop);
        double area = triangleAreaSum(x, y);
        Log.d("DEBUG", "isTouchInside " + area + "    " + small + "   " + large);
        // Both ends of the band are inclusive.
        return (area >= small && area <= large);

    }

    /**
     * Sets the unrotated box corners from the position and base size, and recomputes the
     * bitmap-space corners used by draw.
     */
    public void updateCorners() {
        corner0X = posX;
        corner0Y = posY;
        corner1X = posX + baseWidth;
        corner1Y = posY;
        corner2X = posX + baseWidth;
        corner2Y = posY + baseHeight;
        corner3X = posX;
        corner3Y = posY + baseHeight;

        bitmapCorners = new float[]{
                0, 0,
                bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight(),};
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void moveCenter(PointF p, int containerWidth, int containerHeight) {
        rotation = 0;
        // The point is in percent of the container, so 50 in a 1000 px wide container with a 200
        // px base gives posX = 500 − 100 = 400, centring the box.
        posX = containerWidth * (p.x) / 100f - baseWidth / 2.0f;
        posY = containerHeight * (p.y) / 100f - baseHeight / 2.0f;
        Log.d("DEBUG", "Updating Center : C.x:" + p.x + "  C.y:" + p.y);
        Log.d("DEBUG", "Updating Center : W:" + containerWidth + "  H:" + containerHeight);
        Log.d("DEBUG", "Updating Center : X:" + posX + "  Y:" + posY);
    }

    @Override
    protected void resetPivotPoints() {
        if (keepCentered) {
            return;
        }
        Log.d("DEBUG", "resetPivotPoints x1,y1 : " + corner0X + ", " + corner0Y);
        Log.d("DEBUG", "resetPivotPoints xPos,yPos: " + posX + ", " + posY);

        pivotX = 0;
        pivotY = 0;
        posX = corner0X;
        posY = corner0Y;
    }

    @Override
    public void setScaleY(float height) {
        super.setScaleY(height);
        baseScaleY = this.scaleY = baseHeight / bitmap.getHeight();
    }

    @Override
    public void setScale(float actualScale) {
        // The super setters receive the bitmap's pixel size times the base scale and actualScale;
        // afterwards scaleX and scaleY are set back to the fit ratio.
        super.setScaleX(bitmap.getWidth() * baseScaleX * actualScale);
        super.setScaleY(bitmap.getHeight() * baseScaleY * actualScale);
        scaleX = baseWidth / bitmap.getWidth();
        scaleY = baseHeight / bitmap.getHeight();
    }

    @Override
    protected void setPivot(float pivX, float pivY) {
        super.setPivot(pivX, pivY);
        if (keepCentered) {
            return;
        }
        // map the top-left corner back through the inverse rotation and scale around the new pivot
        inverseMatrix.reset();
        float[] mapped = new float[2];
        float[] corner = new float[]{corner0X, corner0Y};
        // Reuses the field inverseMatrix, so the reset above is required before building the inverse.
        inverseMatrix.preRotate(360 - rotation, pivX, pivY);
        inverseMatrix.postScale(1 / scaleX, 1 / scaleY, pivX, pivY);
        inverseMatrix.mapPoints(mapped, corner);
        // With this position, the two-finger branch of draw maps the bitmap origin back onto
        // corner0, so changing the pivot does not make the sticker jump.
        posX = mapped[0];
        posY = mapped[1];
    }

    @Override
    public void setScaleX(float width) {
        super.setScaleX(width);
        // Whatever width is passed, the stored scale and base scale both return to the ratio that
        // fits the bitmap to the base width.
        baseScaleX = this.scaleX = baseWidth / bitmap.getWidth();
    }
}
