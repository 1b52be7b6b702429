package item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import ui.sticker.BitmapSticker;

/**
 * A bitmap on the sticker canvas: a sticker or the canvas background. It starts at the bitmap's
 * own size with its top-left corner at (x, y); a selected item shows its outline and handles.
 */
public class ImageItem extends BitmapSticker {

    public ImageItem(Context context, float x, float y, Bitmap bitmap, boolean keepCentered) {
        super(context, x, y, bitmap, keepCentered);
        setScaleX(bitmap.getWidth());
        setScaleY(bitmap.getHeight());
        updateCorners();
    }

    @Override
    public void draw(Canvas canvas, Context context) {
        super.draw(canvas, context);
        if (isActive()) {
            drawHandles(canvas, context);
        }
    }
}
