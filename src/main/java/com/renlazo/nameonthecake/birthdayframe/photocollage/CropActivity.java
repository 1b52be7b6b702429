/*
 * Shows the picked image in a CropView and hands the chosen area back through the static
 * croppedBitmap, not through the result intent, so a caller reads croppedBitmap after RESULT_OK;
 * Cancel leaves it untouched. The view keeps two rectangles in view coordinates: imageRect, where
 * the fitted image is drawn, and cropRect, the selection. It converts back to bitmap pixels only
 * when Done is pressed.
 */
package com.renlazo.nameonthecake.birthdayframe.photocollage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renlazo.nameonthecake.R;

import app.torverio.DensityUtil;

/**
 * Shows the image of the "image" extra and lets the user choose the area to keep. Done leaves the
 * cut out area in croppedBitmap and returns RESULT_OK.
 */
public class CropActivity extends Activity {

    /**
     * Static, so the value outlives this activity and holds the last crop until the next Done
     * overwrites it.
     */
    public static Bitmap croppedBitmap;
    /** The editor passes it on with croppedBitmap; no file is written, so it stays null. */
    public static String croppedPath;

    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The crop is cut from this screen-sized decode, so the result can never have more pixels
        // than this bitmap.
        Bitmap bitmap = DensityUtil.decodeSampledFile(getIntent().getStringExtra("image"), metrics.widthPixels, metrics.heightPixels);
        cropView = new CropView(this, bitmap);
        ((FrameLayout) findViewById(R.id.cropContainer)).addView(cropView);

        findViewById(R.id.cropDoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs when Done is tapped; if the view never got a size, this is the whole
                // decoded bitmap.
                croppedBitmap = cropView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.cropCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Draws the image fitted into the view and a crop rectangle over it. Dragging inside the
     * rectangle moves it, dragging one of its corners resizes it; it always stays on the image.
     */
    static class CropView extends View {

        private Bitmap bitmap;
        /**
         * Set on every size change; the bitmap is drawn scaled into it.
         */
        private RectF imageRect = new RectF();
        /**
         * Null until the first onSizeChanged; while null, the overlay is not drawn and touches are
         * refused.
         */
        private RectF cropRect;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Touch tolerance around each corner; the drawn dot has a third of this radius and the
         * outline an eighth as its stroke.
         */
        private float handleRadius;
        /**
         * Smallest width and height a corner drag can leave.
         */
        private float minSize;
        // -1 moves the rectangle, 0..3 drags corner left-top, right-top, right-bottom, left-bottom
        private int dragged = -2;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            // Given in dp so the touch targets keep their physical size on any screen density.
            handleRadius = DensityUtil.dpToPx(24, context);
            minSize = DensityUtil.dpToPx(48, context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fit while keeping the aspect ratio: a 2000x1000 bitmap in a 1000x1500 view gets
            // scale min(0.5, 1.5) = 0.5, so it is drawn at 1000x500 from (0, 500) to (1000, 1000).
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float iw = bitmap.getWidth() * scale;
            float ih = bitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            // start with the middle 80% of the image
            cropRect = new RectF(imageRect);
            // Insetting by 10% per side gives (100, 550, 900, 950) in that example; each size
            // change resets the selection this way.
            cropRect.inset(iw * 0.1f, ih * 0.1f);
        }

        /**
         * The chosen area in image pixels; the whole image before the view had a size.
         */
        Bitmap getCroppedBitmap() {
            if (cropRect == null) {
                return bitmap;
            }
            // Bitmap pixels per view pixel; the fit keeps the aspect ratio, so one factor serves
            // both axes. In the example it is 2000 / 1000 = 2, and cropRect (100, 550, 900, 950)
            // maps to x 200, y 100, w 1600, h 800.
            float scale = bitmap.getWidth() / imageRect.width();
            int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
            int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
            // The min stops rounding from reaching past the bitmap's right or bottom edge, and the
            // max(1, ...) below keeps createBitmap from getting a zero size, which it rejects with
            // an exception.
            int w = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
            int h = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
            return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A null source rectangle draws the whole bitmap, stretched into imageRect.
            canvas.drawBitmap(bitmap, null, imageRect, null);
            if (cropRect == null) {
                return;
            }
            // dim everything outside the crop rectangle
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // Top and bottom bands span the full width; the side bands only span the crop height,
            // so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), cropRect.top, paint);
            canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
            canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(handleRadius / 8);
            paint.setColor(Color.WHITE);
            canvas.drawRect(cropRect, paint);
            paint.setStyle(Paint.Style.FILL);
            float[] corners = corners();
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle(corners[2 * i], corners[2 * i + 1], handleRadius / 3, paint);
            }
        }

        /**
         * x, y pairs in the order left-top, right-top, right-bottom, left-bottom, the same indices
         * that dragged uses.
         */
        private float[] corners() {
            return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                    cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (cropRect == null) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = -2;
                    float[] corners = corners();
                    // Every corner is tested and a later match overwrites an earlier one, so when
                    // a small rectangle makes two handle zones overlap, the higher index wins; a
                    // corner hit also beats a move.
                    for (int i = 0; i < 4; i++) {
                        if (Math.abs(x - corners[2 * i]) <= handleRadius && Math.abs(y - corners[2 * i + 1]) <= handleRadius) {
                            dragged = i;
                        }
                    }
                    if (dragged == -2 && cropRect.contains(x, y)) {
                        dragged = -1;
                    }
                    lastX = x;
                    lastY = y;
                    // Returning false for a down event that misses both means the rest of that
                    // gesture is not delivered to this view.
                    return dragged != -2;
                case MotionEvent.ACTION_MOVE:
                    if (dragged == -1) {
                        // The offset is clamped between the room left on each side: with the left
                        // edge 10 px from the image edge, a drag of -30 moves it only -10, so the
                        // rectangle slides along the edge instead of leaving the image.
                        float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                        float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                        cropRect.offset(dx, dy);
                    } else if (dragged >= 0) {
                        // The finger is first held on the image; the edge then stops minSize short
                        // of the opposite edge, so the selection can't flip or shrink below
                        // minSize.
                        float cx = Math.max(imageRect.left, Math.min(imageRect.right, x));
                        float cy = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
                        // Corners 0 and 3 lie on the left edge, and corners 0 and 1 on the top
                        // edge.
                        if (dragged == 0 || dragged == 3) {
                            cropRect.left = Math.min(cx, cropRect.right - minSize);
                        } else {
                            cropRect.right = Math.max(cx, cropRect.left + minSize);
                        }
                        if (dragged == 0 || dragged == 1) {
                            cropRect.top = Math.min(cy, cropRect.bottom - minSize);
                        } else {
                            cropRect.bottom = Math.max(cy, cropRect.top + minSize);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                // Up, cancel and any other action end the drag.
                default:
                    dragged = -2;
                    return true;
            }
        }
    }
}
