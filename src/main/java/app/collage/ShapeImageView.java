/*
 * Shows an image decoded off the UI thread, painting a shape overlay centered in the view until
 * the decode finishes. loadImageAsync decodes the overlay right away and starts BitmapLoadTask.
 * The task sets loading before it runs, decodes into the bitmap field in the background, then
 * clears loading and shows the result. onDraw checks loading to decide whether to paint the
 * overlay.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renlazo.nameonthecake.R;

import app.torverio.BitmapCache;
import app.torverio.DensityUtil;

public class ShapeImageView extends ImageView {

    /**
     * Filled by the background task or by setBitmap, and null until one of them runs.
     */
    private Bitmap bitmap;
    private Bitmap shapeBitmap;
    private boolean loading;

    public ShapeImageView(Context context) {
        super(context);
    }

    /**
     * The overlay is always R.drawable.shape9, and imageResId is the image loaded in the
     * background. Arguments travel as strings, and "false" selects loading from a resource.
     */
    public void loadImageAsync(int imageResId, int width, int height) {
        shapeBitmap = BitmapCache.loadBitmap(getContext(), R.drawable.shape9);
        new BitmapLoadTask().execute("" + imageResId, "" + width, "" + height, "false");
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (loading && shapeBitmap != null) {

            // draw shape on top of image view while loading
            Matrix shapeMatrix = new Matrix();
            // Fits the overlay inside the view while keeping its aspect ratio. For a 400x300 view
            // and a 200x200 shape, scale is min(2, 1.5) = 1.5, giving 300x300 shifted by (50, 0).
            float scale = Math.min((float) getMeasuredWidth() / shapeBitmap.getWidth(),
                    (float) getMeasuredHeight() / shapeBitmap.getHeight());
            shapeMatrix.preScale(scale, scale);
            shapeMatrix.postTranslate((getMeasuredWidth() -
                    shapeBitmap.getWidth() * scale) / 2,
                    (getMeasuredHeight() - shapeBitmap.getHeight() * scale) / 2);
            canvas.drawBitmap(shapeBitmap, shapeMatrix, null);
        }
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    class BitmapLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loading = true;
        }

        @Override
        protected Void doInBackground(String... args) {

            // The fourth argument picks the source, case-insensitively. "false" reads args[0] as a
            // resource id, and "true" reads it as a file path. Any other value leaves bitmap
            // unchanged.
            if (args[3].equalsIgnoreCase("false")) {
                bitmap = DensityUtil.decodeResourceBitmap(getContext().getResources(),
                        Integer.parseInt(args[0]),
                        Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            } else if (args[3].equalsIgnoreCase("true")) {
                bitmap = DensityUtil.decodeSampledFile(args[0],
                        Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            loading = false;

            setImageBitmap(bitmap);
            // Redraws with loading now false, so the overlay is no longer painted.
            postInvalidate();
        }
    }
}
