package item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.torverio.CakeUtils;
import app.torverio.DensityUtil;

import ui.sticker.BaseCollageItem;

/**
 * One line of text on the sticker canvas. Its box starts in the middle of the canvas, with
 * posX/posY at the top-left corner, and turns around its own centre. The scale is the text size in
 * pixels, so the scale handle adds the dragged distance to it.
 */
public class TextItem extends BaseCollageItem {

    private String text;
    private int color = Color.BLACK;
    private int colorIndex;
    private int fontIndex;
    private float scale;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();

    public TextItem(String text, int canvasWidth, int canvasHeight, Context context) {
        super(context);
        this.text = text;
        scale = DensityUtil.dpToPx(30, context);
        measure();
        posX = (canvasWidth - baseWidth) / 2f;
        posY = (canvasHeight - baseHeight) / 2f;
        updateCorners();
    }

    /**
     * The box is as wide as the text and as high as the font's ascent plus descent.
     */
    private void measure() {
        paint.setTextSize(scale);
        baseWidth = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        baseHeight = metrics.descent - metrics.ascent;
    }

    /**
     * Maps the box through the rotation around its centre, giving the corners the handles sit on.
     */
    private void updateCorners() {
        matrix.reset();
        matrix.postRotate(rotation, posX + baseWidth / 2, posY + baseHeight / 2);
        float[] corners = {posX, posY, posX + baseWidth, posY, posX + baseWidth, posY + baseHeight,
                posX, posY + baseHeight};
        matrix.mapPoints(corners);
        setCorners(corners);
    }

    @Override
    public void draw(Canvas canvas, Context context) {
        measure();
        updateCorners();
        paint.setColor(color);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawText(text, posX, posY - paint.getFontMetrics().ascent, paint);
        canvas.restore();
        if (isActive()) {
            drawHandles(canvas, context);
        }
    }

    /**
     * Whether (x, y) lies in the box as last drawn.
     */
    public boolean containsPoint(float x, float y) {
        return CakeUtils.isTouchInside(x, y, new float[]{corner0X, corner0Y, corner1X, corner1Y,
                corner2X, corner2Y, corner3X, corner3Y});
    }

    public float getScale() {
        return scale;
    }

    /**
     * For text the scale is the text size in pixels.
     */
    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }
}
