package manual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.nameonthecake.views.SingleImageCollageView;

import ui.sticker.BitmapSticker;

/**
 * The manual collage: one main photo under the frame, centred on the frame's photo window. Being
 * an image slot, it moves, scales, rotates and deletes the photo by its handles, clips it to the
 * rounded corners and gap, and reports a double tap to its pick listener.
 */
public class CollageLayoutView extends SingleImageCollageView {

    /**
     * Meta state of the touch the editor sends before a capture and when a sticker is selected:
     * the photo loses its selection, so no handles are drawn.
     */
    private static final int DESELECT_META_STATE = 5363534;

    private Bitmap mainBitmap;
    private boolean keepCentered;
    /**
     * Centre of the photo in percent of the view size.
     */
    private PointF location = new PointF(50, 50);
    private boolean placePending;

    public CollageLayoutView(Context context) {
        super(context, null);
    }

    /**
     * Shows bitmap centred on (xPercent, yPercent) of the view, fitted inside the view. keepCentered
     * makes the photo turn around its own middle.
     */
    public void setMainImage(Bitmap bitmap, String path, float xPercent, float yPercent, boolean keepCentered) {
        mainBitmap = bitmap;
        this.keepCentered = keepCentered;
        location = new PointF(xPercent, yPercent);
        // Before the first layout the view has no size to fit the photo to, so layout places it.
        if (getWidth() > 0) {
            placeMainImage();
        } else {
            placePending = true;
        }
    }

    private void placeMainImage() {
        float fit = Math.min((float) getWidth() / mainBitmap.getWidth(), (float) getHeight() / mainBitmap.getHeight());
        BitmapSticker sticker = new BitmapSticker(getContext(), 0, 0, mainBitmap, keepCentered);
        sticker.setScaleX(fit * mainBitmap.getWidth());
        sticker.setScaleY(fit * mainBitmap.getHeight());
        // the scale handle can shrink the photo down to half its fitted size
        sticker.setWidth(fit * mainBitmap.getWidth() / 2);
        sticker.setHeight(fit * mainBitmap.getHeight() / 2);
        sticker.moveCenter(location, getWidth(), getHeight());
        sticker.updateCorners();
        image = sticker;
        invalidate();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        if (placePending && getWidth() > 0) {
            placePending = false;
            placeMainImage();
        }
    }

    /**
     * The frame above is stretched over the new size, so the photo keeps its place and size
     * relative to the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image != null && oldw > 0 && oldh > 0) {
            float sx = (float) w / oldw;
            float sy = (float) h / oldh;
            image.setPositionX(image.getPositionX() * sx);
            image.setPositionY(image.getPositionY() * sy);
            image.setScaleX(image.getBoundsWidth() * sx);
            image.setScaleY(image.getBoundsHeight() * sy);
            image.setWidth(image.getWidth() * sx);
            image.setHeight(image.getHeight() * sy);
            image.updateCorners();
        }
    }

    /**
     * Moves the photo's centre to location = {xPercent, yPercent}, as for a newly chosen frame.
     */
    public void setMainImageLocation(float[] location) {
        this.location = new PointF(location[0], location[1]);
        if (image != null) {
            image.moveCenter(this.location, getWidth(), getHeight());
            image.updateCorners();
            invalidate();
        }
    }

    /**
     * Mirrors the photo left to right in place, keeping its position, size and angle.
     */
    public void flip() {
        if (image == null) {
            return;
        }
        Matrix mirror = new Matrix();
        mirror.preScale(-1, 1);
        mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), mirror, true);
        BitmapSticker flipped = new BitmapSticker(getContext(), image.getPositionX(), image.getPositionY(), mainBitmap, keepCentered);
        flipped.setScaleX(image.getBoundsWidth());
        flipped.setScaleY(image.getBoundsHeight());
        flipped.setWidth(image.getWidth());
        flipped.setHeight(image.getHeight());
        flipped.setAngle(image.getAngle());
        flipped.updateCorners();
        flipped.setActive(image.isActive());
        image = flipped;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getMetaState() == DESELECT_META_STATE) {
            if (image != null) {
                image.setActive(false);
            }
            invalidate();
            return true;
        }
        return super.onTouch(v, e);
    }
}
