/*
 * Draws a cake picture stretched over the whole view and the user's text laid along a quadratic
 * curve on top of it. An outline box carries five icons for rotating, scaling, bending, editing
 * and deleting the text, and dragging inside the box moves it. A layout pass decodes the picture,
 * applies the cake's text size, font and color, and measures the text box in its own coordinates;
 * the first draw after that places the box at the cake's stored spot. Each draw maps the box
 * corners and curve points through one matrix into screen space, and both drawing and touch
 * hit-testing read those mapped corners. The needsLayout, needsTextLayout and needsTextSize flags
 * make these setup steps run once until they are set again.
 */
package com.renlazo.nameonthecake.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import com.renlazo.nameonthecake.R;

import app.torverio.BitmapCache;
import app.torverio.CakeData;
import app.torverio.CakeUtils;
import app.torverio.DensityUtil;
import app.torverio.PrefsHelper;

import listeners.PlayScreenClickListener;

public class PlayScreenMiddleViewForNameInCake extends View {
    private int cakeIndex;
    private Bitmap background;
    private RectF bounds, textBounds;
    private float touchX, touchY, downX, downY, dragDx, dragDy;
    private Paint strokePaint, textPaint;
    private Path textPath, boxPath;
    private Matrix boxMatrix, deleteMatrix, rotateMatrix, textEditMatrix, bendMatrix, scaleMatrix;
    /**
     * boxPoints holds the box corners in its own coordinates as x,y pairs, clockwise from
     * top-left, and transformedPoints holds the same corners on screen after each draw. textPoints
     * holds the start, control and end points of the text curve, and curvePoints their screen
     * positions. handleHitPoints is one buffer reused by every getHandleRect call.
     */
    private float[] boxPoints, transformedPoints, textPoints, curvePoints, handleHitPoints;
    /**
     * iconScale enlarges every handle icon and its touch area alike; boxScale is the zoom applied
     * around the box center, changed in steps of 0.05 by the scale handle.
     */
    private float iconScale = 1.2f, centerX, centerY, boxScale = 1;
    private String text;
    /**
     * rotation is the box angle in degrees about its center; baseAngle is the angle of the box
     * diagonal, subtracted during rotate drags.
     */
    private int rotation, baseAngle;
    private boolean controlsVisible = true;
    /**
     * When set, the next draw moves the box back to the cake's stored center and rebuilds the
     * curve.
     */
    private boolean needsTextLayout = true;
    /**
     * When set, the next layout pass decodes the picture and reapplies the cake's text style.
     */
    private boolean needsLayout = true;
    /**
     * These flags mark the handle the current gesture started on; the touch-down checks are
     * chained, so at most one is set per gesture.
     */
    private boolean deleteActive, rotateActive, textEditActive, bendActive;
    private boolean scaleActive, dragging, needsTextSize = true;
    private Bitmap
            deletePressed, deleteNormal,
            rotatePressed, rotateNormal,
            textPressed, textNormal,
            bendPressed, bendNormal,
            scalePressed, scaleNormal;
    private PlayScreenClickListener clickListener;

    public PlayScreenMiddleViewForNameInCake(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadIcons();
    }

    /**
     * Puts the three curve points on one horizontal line in box coordinates. Start and end are the
     * left and right edges of the text centered in the box, and the middle point sits at the box
     * center and acts as the control point that bending moves. The baseline centers the glyphs
     * vertically: for a box 60 high with ascent -40 and descent 10 it is 30 + 15 = 45.
     */
    private void layoutTextPath() {
        float baseline = textBounds.height() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        textPoints[0] = textBounds.width() / 2 - (textPaint.measureText(text) / 2);
        textPoints[1] = baseline;
        textPoints[2] = textBounds.width() / 2;
        textPoints[3] = baseline;
        textPoints[4] = (textBounds.width() / 2) + (textPaint.measureText(text) / 2);
        textPoints[5] = baseline;
    }

    /**
     * Needs transformedPoints from the current draw. The corners run top-left, top-right,
     * bottom-right, bottom-left, so delete sits top-left, scale top-right, rotate bottom-right,
     * text edit bottom-left, and bend at the middle of the top edge.
     */
    private void drawHandles(Canvas canvas) {
        boxPath.reset();
        boxPath.moveTo(transformedPoints[0], transformedPoints[1]);
        boxPath.lineTo(transformedPoints[2], transformedPoints[3]);
        boxPath.lineTo(transformedPoints[4], transformedPoints[5]);
        boxPath.lineTo(transformedPoints[6], transformedPoints[7]);
        boxPath.close();
        canvas.drawPath(boxPath, strokePaint);

        // Each icon is scaled by iconScale, moved so its center lands on its anchor point, then
        // turned by rotation around that point so it tilts with the box; all offsets use the
        // delete icon's size.
        float deleteX = transformedPoints[0] - ((deletePressed.getWidth() * iconScale) / 2f);
        float deleteY = transformedPoints[1] - ((deletePressed.getHeight() * iconScale) / 2f);
        deleteMatrix.reset();
        deleteMatrix.setScale(iconScale, iconScale);
        deleteMatrix.postTranslate(deleteX, deleteY);
        deleteMatrix.postRotate(rotation, transformedPoints[0], transformedPoints[1]);
        canvas.drawBitmap(deleteActive ? deletePressed : deleteNormal, deleteMatrix, null);

        float editX = transformedPoints[6] - ((deletePressed.getWidth() * iconScale) / 2f);
        float editY = transformedPoints[7] - ((deletePressed.getHeight() * iconScale) / 2f);
        textEditMatrix.reset();
        textEditMatrix.setScale(iconScale, iconScale);
        textEditMatrix.postTranslate(editX, editY);
        textEditMatrix.postRotate(rotation, transformedPoints[6], transformedPoints[7]);
        canvas.drawBitmap(textEditActive ? textPressed : textNormal, textEditMatrix, null);

        float rotateX = transformedPoints[4] - ((deletePressed.getWidth() * iconScale) / 2f);
        float rotateY = transformedPoints[5] - ((deletePressed.getHeight() * iconScale) / 2f);
        rotateMatrix.reset();
        rotateMatrix.setScale(iconScale, iconScale);
        rotateMatrix.postTranslate(rotateX, rotateY);
        rotateMatrix.postRotate(rotation, transformedPoints[4], transformedPoints[5]);
        canvas.drawBitmap(rotateActive ? rotatePressed : rotateNormal, rotateMatrix, null);

        float bendCX = (transformedPoints[0] + transformedPoints[2]) / 2f;
        float bendCY = (transformedPoints[1] + transformedPoints[3]) / 2f;
        float bendX = bendCX - ((deletePressed.getWidth() * iconScale) / 2f);
        float bendY = bendCY - ((deletePressed.getHeight() * iconScale) / 2f);
        bendMatrix.reset();
        bendMatrix.setScale(iconScale, iconScale);
        bendMatrix.postTranslate(bendX, bendY);
        bendMatrix.postRotate(rotation, bendCX, bendCY);
        canvas.drawBitmap(bendActive ? bendPressed : bendNormal, bendMatrix, null);

        float scaleX = transformedPoints[2] - ((deletePressed.getWidth() * iconScale) / 2f);
        float scaleY = transformedPoints[3] - ((deletePressed.getHeight() * iconScale) / 2f);
        scaleMatrix.reset();
        scaleMatrix.setScale(iconScale, iconScale);
        scaleMatrix.postTranslate(scaleX, scaleY);
        scaleMatrix.postRotate(rotation, transformedPoints[2], transformedPoints[3]);
        canvas.drawBitmap(scaleActive ? scalePressed : scaleNormal, scaleMatrix, null);
    }

    /**
     * The mapped middle point is the control point of quadTo, so the curve touches only the start
     * and end points, and a control point still on the straight line gives straight text. The text
     * begins at the path start with no offset.
     */
    private void drawCurvedText(Canvas canvas) {
        boxMatrix.mapPoints(curvePoints, textPoints);
        textPath.reset();
        textPath.moveTo(curvePoints[0], curvePoints[1]);
        textPath.quadTo(curvePoints[2], curvePoints[3], curvePoints[4], curvePoints[5]);
        textPath.lineTo(curvePoints[4], curvePoints[5]);
        canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
    }

    // Returns the four corners of the touch area of the named handle.
    private float[] getHandleRect(String which) {
        // The touch area is an axis-aligned rectangle around the handle's anchor, sized like the
        // icon times iconScale, so it does not turn with the box; an unknown name leaves every
        // edge at 0. The result is the shared handleHitPoints buffer, so each call overwrites the
        // previous result and callers must use it before calling again.
        float l = 0, t = 0, r = 0, b = 0;
        if (which.equals("delete")) {
            l = transformedPoints[0] - ((deletePressed.getWidth() * iconScale) / 2f);
            r = transformedPoints[0] + ((deletePressed.getWidth() * iconScale) / 2f);
            t = transformedPoints[1] - ((deletePressed.getHeight() * iconScale) / 2f);
            b = transformedPoints[1] + ((deletePressed.getHeight() * iconScale) / 2f);
        } else if (which.equals("bend")) {
            float centerX = (transformedPoints[0] + transformedPoints[2]) / 2f;
            float centerY = (transformedPoints[1] + transformedPoints[3]) / 2f;
            l = centerX - ((bendPressed.getWidth() * iconScale) / 2f);
            r = centerX + ((bendPressed.getWidth() * iconScale) / 2f);
            t = centerY - ((bendPressed.getHeight() * iconScale) / 2f);
            b = centerY + ((bendPressed.getHeight() * iconScale) / 2f);
        } else if (which.equals("scale")) {
            l = transformedPoints[2] - ((textPressed.getWidth() * iconScale) / 2f);
            r = transformedPoints[2] + ((textPressed.getWidth() * iconScale) / 2f);
            t = transformedPoints[3] - ((textPressed.getHeight() * iconScale) / 2f);
            b = transformedPoints[3] + ((textPressed.getHeight() * iconScale) / 2f);
        } else if (which.equals("rotate")) {
            l = transformedPoints[4] - ((rotateNormal.getWidth() * iconScale) / 2f);
            r = transformedPoints[4] + ((rotateNormal.getWidth() * iconScale) / 2f);
            t = transformedPoints[5] - ((rotateNormal.getHeight() * iconScale) / 2f);
            b = transformedPoints[5] + ((rotateNormal.getHeight() * iconScale) / 2f);
        } else if (which.equals("textEdit")) {
            l = transformedPoints[6] - ((bendPressed.getWidth() * iconScale) / 2f);
            r = transformedPoints[6] + ((bendPressed.getWidth() * iconScale) / 2f);
            t = transformedPoints[7] - ((bendPressed.getHeight() * iconScale) / 2f);
            b = transformedPoints[7] + ((bendPressed.getHeight() * iconScale) / 2f);
        }
        handleHitPoints[0] = l;
        handleHitPoints[1] = t;
        handleHitPoints[2] = r;
        handleHitPoints[3] = t;
        handleHitPoints[4] = r;
        handleHitPoints[5] = b;
        handleHitPoints[6] = l;
        handleHitPoints[7] = b;
        return handleHitPoints;
    }

    /**
     * Replaces every paint, path, matrix and point buffer, so any earlier text size, typeface,
     * color and bend are lost. It also drops the background reference and re-reads the stored cake
     * index.
     */
    private void initPaints() {
        background = null;
        cakeIndex = PrefsHelper.getIntPref(getContext(), "selectedCakeIndex");
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dpToPx(1f, getContext()));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPath = new Path();
        boxPath = new Path();
        textBounds = new RectF();

        boxMatrix = new Matrix();
        deleteMatrix = new Matrix();
        rotateMatrix = new Matrix();
        textEditMatrix = new Matrix();
        bendMatrix = new Matrix();
        scaleMatrix = new Matrix();

        boxPoints = new float[8];
        transformedPoints = new float[8];
        handleHitPoints = new float[8];

        textPoints = new float[6];
        curvePoints = new float[6];
    }

    /**
     * Cake centers are stored for a 1280 by 1920 picture and scaled to the view: a center x of 640
     * on a 1080-wide view gives 540, and the box left edge becomes 540 minus half the box width.
     * The stored y becomes the box top edge, not its center. The box size is kept, rotation is
     * read from CakeData.fontIndexes at the cake's index, and the pivot center is recomputed.
     */
    private void restorePosition() {
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();
        textBounds.left = (CakeData.cakeCenters[cakeIndex].x *
                getWidth() / 1280f) - (textWidth / 2f);
        textBounds.top = CakeData.cakeCenters[cakeIndex].y * getHeight() / 1920f;
        textBounds.right = textBounds.left + textWidth;
        textBounds.bottom = textBounds.top + textHeight;
        rotation = CakeData.fontIndexes[cakeIndex];
        centerX = textBounds.left + (textBounds.width() / 2f);
        centerY = textBounds.top + (textBounds.height() / 2f);
    }

    /**
     * Expects textBounds left and top at 0, as loadText sets them. The width is the sum of the
     * per-character advances, and the height is the glyph bounds height plus twice the descent,
     * which leaves room below the baseline.
     */
    private void measureTextBox() {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        int textLength = text.length();
        float[] widths = new float[textLength];
        textPaint.getTextWidths(text, widths);
        float measuredTextWidth = 0;
        for (int i = 0; i < textLength; i++) {
            measuredTextWidth += widths[i];
        }
        textBounds.right = measuredTextWidth;
        textBounds.bottom = bounds.height() + Math.abs(textPaint.descent() * 2);

        // For a box 300 wide and 100 high, atan2(100, 300) is about 18.4 degrees, stored as 18.
        // The rotate handle sits at the bottom-right corner on this diagonal, so subtracting the
        // angle gives rotation 0 when the finger lies on the unrotated diagonal.
        float opposite = textBounds.bottom - textBounds.top;
        float adjacent = textBounds.right - textBounds.left;
        baseAngle = (int) Math.toDegrees(Math.atan2(opposite, adjacent));
    }

    /**
     * Runs from the constructor: the ten pressed and unpressed icons load first, then initPaints
     * builds the drawing objects.
     */
    private void loadIcons() {
        deletePressed = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_delete_option_presssed);
        deleteNormal = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_delete_option_unpresssed);
        bendPressed = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_bend_option_presssed);
        bendNormal = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_bend_option_unpresssed);
        rotatePressed = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_rotate_option_presssed);
        rotateNormal = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_rotate_option_unpresssed);
        textPressed = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_text_option_presssed);
        textNormal = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_text_option_unpresssed);
        scalePressed = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_scale_option_presssed);
        scaleNormal = BitmapCache.loadBitmap(getContext(), R.drawable.play_screen_scale_option_unpresssed);
        initPaints();
    }

    /**
     * The target width is the distance between the mapped top corners with 30 px taken off along
     * x: (x0 + 15) - (x2 - 15) is x0 - x2 + 30, so an unrotated box 300 px wide gives 270. The
     * size then changes in steps of 1 until the text first reaches the target when growing, or
     * first fits it when shrinking. Because transformedPoints include boxScale, this is how
     * scaling changes the text size. The box keeps its measured size.
     */
    private void fitTextSize() {
        if (textBounds.width() > 0) {
            float imposedWidth = (float) Math.sqrt(
                    Math.pow(((transformedPoints[0] + 15) - (transformedPoints[2] - 15)), 2) +
                            Math.pow((transformedPoints[1] - transformedPoints[3]), 2));
            float textSize = textPaint.getTextSize();
            if (textPaint.measureText(text) < imposedWidth) {
                while (textPaint.measureText(text) < imposedWidth) {
                    textSize += 1f;
                    textPaint.setTextSize(textSize);
                }
            } else {
                while (textPaint.measureText(text) > imposedWidth) {
                    textSize -= 1f;
                    textPaint.setTextSize(textSize);
                }
            }
        }
    }

    /**
     * Starts the box at the origin so measureTextBox works in box coordinates. The first item from
     * CakeUtils.getFont is used as the typeface, and the stored "colorIndex" int is set directly
     * as the paint color. The text size must already be set, since measuring depends on it.
     */
    private void loadText() {
        textBounds.left = 0;
        textBounds.top = 0;
        text = PrefsHelper.getStringPref(getContext(), "myText");
        int selectedTypefaceIndex = PrefsHelper.getIntPref(getContext(), "fontIndex");
        List<Object> typeFaces = CakeUtils.getFont(selectedTypefaceIndex);
        textPaint.setTypeface((Typeface) typeFaces.get(0));
        int textColor = PrefsHelper.getIntPref(getContext(), "colorIndex");
        textPaint.setColor(textColor);
        measureTextBox();
        updateCorners();
    }

    /**
     * Corners clockwise from top-left: left-top, right-top, right-bottom, left-bottom; drawHandles
     * and getHandleRect choose handles by this order.
     */
    private void updateCorners() {
        boxPoints[0] = textBounds.left;
        boxPoints[1] = textBounds.top;
        boxPoints[2] = textBounds.right;
        boxPoints[3] = textBounds.top;
        boxPoints[4] = textBounds.right;
        boxPoints[5] = textBounds.bottom;
        boxPoints[6] = textBounds.left;
        boxPoints[7] = textBounds.bottom;
    }

    /**
     * Hides only the outline and icons; a later touch-down inside the box, or reloadPreferences
     * with non-empty text, shows them again.
     */
    public void hideControls() {
        controlsVisible = false;
        invalidate();
    }

    public void getFinalBitmap() {

    }

    /**
     * After this, onDraw draws nothing until a layout pass with needsLayout set decodes a new
     * picture.
     */
    public void recycleBitmap() {
        background.recycle();
        background = null;
    }

    /**
     * A fresh RectF lets loadText remeasure from the origin. The old top-left is then copied back,
     * so the box resizes from that corner.
     */
    public void refreshText() {
        text = PrefsHelper.getStringPref(getContext(), "myText");
        text = " " + text;
        RectF oldBounds = new RectF(textBounds);
        textBounds = new RectF();
        loadText();

        float textWidth = textBounds.width();
        float textHeight = textBounds.height();
        textBounds.left = oldBounds.left;
        textBounds.top = oldBounds.top;
        textBounds.right = textBounds.left + textWidth;
        textBounds.bottom = textBounds.top + textHeight;
        centerX = textBounds.left + (textBounds.width() / 2f);
        centerY = textBounds.top + (textBounds.height() / 2f);
        // The path follows the new text; position and rotation stay as the user left them.
        layoutTextPath();
        invalidate();
    }

    /**
     * rotateLeft and rotateRight change rotation by 2 degrees per call with no wrap into 0 to 359,
     * unlike the rotate drag.
     */
    public void rotateLeft() {
        rotation -= 2;
        invalidate();
    }

    public void rotateRight() {
        rotation += 2;
        invalidate();
    }

    /**
     * Reloads the text with a leading space, plus font and color, without remeasuring the box.
     * needsTextSize makes the next draw refit the text size to the current box, and the controls
     * return only when the stored text is not empty.
     */
    public void reloadPreferences() {
        text = PrefsHelper.getStringPref(getContext(), "myText");
        text = " " + text;
        needsTextSize = true;

        if (PrefsHelper.getStringPref(getContext(), "myText").length() != 0) {
            controlsVisible = true;
        }

        int selectedTypefaceIndex = PrefsHelper.getIntPref(getContext(), "fontIndex");
        List<Object> typeFaces = CakeUtils.getFont(selectedTypefaceIndex);
        textPaint.setTypeface((Typeface) typeFaces.get(0));

        int textColor = PrefsHelper.getIntPref(getContext(), "colorIndex");
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onLayout has decoded the picture.
        if (null == background) {
            return;
        }
        canvas.drawBitmap(background, null, bounds, null);
        // Recenters the box on the cake's stored center and rebuilds the text path once per
        // cake.
        if (needsTextLayout) {
            restorePosition();
            layoutTextPath();
            needsTextLayout = false;
        }
        // The box is moved from its own origin to textBounds, turned around its center, then
        // scaled around that same center, so rotating and scaling never shift the center.
        // transformedPoints must be refreshed here, before fitting the text and drawing the
        // handles, because both read them.
        boxMatrix.reset();
        boxMatrix.setTranslate(textBounds.left, textBounds.top);
        boxMatrix.postRotate(rotation, centerX, centerY);
        boxMatrix.postScale(boxScale, boxScale, centerX, centerY);
        boxMatrix.mapPoints(transformedPoints, boxPoints);

        if (needsTextSize) {
            fitTextSize();
            needsTextSize = false;
        }

        // Empty text hides the box and icons.
        if (text.length() == 0) {
            controlsVisible = false;
        }

        drawCurvedText(canvas);
        if (controlsVisible) {
            drawHandles(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("DEBUG", "Inside onLayout   " + needsLayout);
        // Runs once per cake until setCakeIndex sets the flag again.
        if (needsLayout) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
            if (background == null) {
                background = CakeUtils.decodeSampledResource(getResources(), CakeData.nameCakeImages[cakeIndex],
                        (int) bounds.width(), (int) bounds.height());
                // A decode under 90% of the view in both width and height is redone asking for 1.5
                // times the view size. A 1080 by 1600 view with a 540 by 800 result asks for 1620
                // by 2400.
                if (background.getWidth() < bounds.width() * 0.9f && background.getHeight() < bounds.height() * 0.9f) {
                    background.recycle();
                    background = null;
                    background = CakeUtils.decodeSampledResource(getResources(), CakeData.nameCakeImages[cakeIndex],
                            (int) (bounds.width() * 1.5f), (int) (bounds.height() * 1.5f));
                }
            }
            // Font and color are written to preferences because loadText reads them from there.
            // loadText then measures the box at the new size, and layoutTextPath rebuilds a
            // straight curve, which drops any bend.
            textPaint.setTextSize(DensityUtil.dpToPx(CakeData.textSizes[cakeIndex], getContext()));
            PrefsHelper.putIntPref(getContext(), "fontIndex", CakeData.textFontOrder[cakeIndex]);
            PrefsHelper.putIntPref(getContext(), "colorIndex", CakeData.textColors[cakeIndex]);
            loadText();
            layoutTextPath();
            needsLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recomputed on every event so a rotate drag pivots on the box's latest position.
        centerX = textBounds.left + (textBounds.width() / 2f);
        centerY = textBounds.top + (textBounds.height() / 2f);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            downX = event.getX();
            downY = event.getY();
            // Handles are tested only while shown, in the order text edit, bend, delete, rotate,
            // scale; where icons overlap, the first hit wins.
            if (controlsVisible) {
                if (CakeUtils.isTouchInside(touchX, touchY, getHandleRect("textEdit"))) {
                    textEditActive = true;
                } else if (CakeUtils.isTouchInside(touchX, touchY, getHandleRect("bend"))) {
                    bendActive = true;
                } else if (CakeUtils.isTouchInside(touchX, touchY, getHandleRect("delete"))) {
                    deleteActive = true;
                } else if (CakeUtils.isTouchInside(touchX, touchY, getHandleRect("rotate"))) {
                    rotateActive = true;
                } else if (CakeUtils.isTouchInside(touchX, touchY, getHandleRect("scale"))) {
                    scaleActive = true;
                }
            }
            // A touch on no handle starts a drag and shows the controls if it lands inside the
            // mapped box; anywhere else it hides them.
            if (!(deleteActive || textEditActive || rotateActive || bendActive || scaleActive)) {
                if (CakeUtils.isTouchInside(touchX, touchY, transformedPoints)) {
                    dragDx = 0;
                    dragDy = 0;
                    dragging = true;
                    controlsVisible = true;
                } else {
                    controlsVisible = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                // The offset is measured from the previous event's point, which is updated after
                // every move, so each move shifts the box by the finger's latest step.
                dragDx = (touchX - event.getX());
                dragDy = (touchY - event.getY());
                textBounds.left -= dragDx;
                textBounds.right -= dragDx;
                textBounds.top -= dragDy;
                textBounds.bottom -= dragDy;
            } else if (rotateActive) {
                // Angle from the box center to the finger minus baseAngle, wrapped into 0 to 359:
                // a finger at -170 degrees with baseAngle 18 gives -188, stored as 172.
                float currentRotationX = event.getX() - centerX;
                float currentRotationY = event.getY() - centerY;
                rotation = (int) Math.toDegrees(Math.atan2(currentRotationY, currentRotationX)) - baseAngle;
                if (rotation < 0) {
                    rotation += 360;
                }
            } else if (textEditActive) {
                // Sliding off the icon cancels the press, so lifting elsewhere reports nothing.
                if (!CakeUtils.isTouchInside(event.getX(), event.getY(), getHandleRect("textEdit"))) {
                    textEditActive = false;
                }
            } else if (deleteActive) {
                if (!CakeUtils.isTouchInside(event.getX(), event.getY(), getHandleRect("delete"))) {
                    deleteActive = false;
                }
            } else if (bendActive) {
                Log.d("DEBUT", "TouchX: " + touchX + "    TouchY:" + touchY + "    Size: " + textPaint.getTextSize());
                // Each move event shifts the control point's y by 1 px in box coordinates, down
                // when the finger moved down since the last event and up otherwise, so the bend
                // depends on the number of events rather than the distance.
                if (touchY < event.getY()) {
                    textPoints[3] += 1;
                } else {
                    textPoints[3] -= 1;
                }
            } else if (scaleActive) {
                // Grows when the finger moves away from the bottom-left corner, opposite the scale
                // handle, and shrinks when it moves closer. Changes under 2 px are ignored. Each
                // step is 0.05 and the reference point resets after it, so scaling is incremental.
                // Shrinking stops once boxScale falls below 0.4, at about 0.35.
                float startTouchRadius = (float) Math.sqrt(Math.pow((transformedPoints[6]
                        - downX), 2) + Math.pow((transformedPoints[7] - downY), 2));
                float currentTouchRadius = (float) Math.sqrt(Math.pow((transformedPoints[6]
                        - event.getX()), 2) + Math.pow((transformedPoints[7] - event.getY()), 2));
                if (Math.abs(startTouchRadius - currentTouchRadius) > 2) {
                    if (startTouchRadius < currentTouchRadius) {
                        boxScale += 0.05;
                    } else {
                        if (boxScale >= 0.4) {
                            boxScale -= 0.05;
                        }
                    }
                    downX = event.getX();
                    downY = event.getY();
                    fitTextSize();
                }
            }
            touchX = event.getX();
            touchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only text edit and delete report a click, and only if the finger stayed on the icon;
            // the listener must be set by then.
            if (textEditActive) {
                clickListener.onPlayScreenClick("playScreenTextEditOption");
            } else if (deleteActive) {
                clickListener.onPlayScreenClick("playScreenDeleteOption");
            }
            dragging = false;
            rotateActive = false;
            textEditActive = false;
            deleteActive = false;
            bendActive = false;
            scaleActive = false;
        } else {
            // Other actions are consumed without a redraw.
            return true;
        }
        invalidate();
        return true;
    }

    public void setCakeIndex(int index) {
        // initPaints replaces paints, matrices and buffers, clears background and reads the stored
        // index, so it must run before the given index is set and before refreshText; the pending
        // layout then decodes the new cake image and sets the text size, and the next draw puts
        // the text at the new cake's place.
        initPaints();
        cakeIndex = index;
        refreshText();
        needsTextLayout = true;
        needsLayout = true;
        requestLayout();
        postInvalidate();
    }

    public void setOnPlayScreenClickListener(PlayScreenClickListener listener) {
        clickListener = listener;
    }
}
