/*
 * Gathers static display and media helpers. It converts dp to pixels and reports screen width in
 * dp to ScreenInfo. It decodes downsampled bitmaps from resources or file paths, both through the
 * same calculateInSampleSize. saveImage writes a JPEG under the public Pictures directory,
 * registers it with the media scanner, and on older releases also inserts it into MediaStore. Its
 * result reaches the caller only through the UriListener.
 */
package app.torverio;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import screen.ScreenInfo;

public class DensityUtil {
    public DensityUtil() {
    }

    /**
     * Scales by densityDpi over the 160-dpi baseline. Example: at 480 dpi the factor is 3.0, so 10
     * dp becomes 30 px.
     */
    public static float dpToPx(float dp, Context context)
    {
        Resources resources = context.getResources();
        float px = dp * (resources.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }



    /**
     * Follows the same power-of-two rule as CakeUtils.calculateInSampleSize. It needs outWidth and
     * outHeight from a bounds-only decode.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    /**
     * Reads the size first with a bounds-only decode, then decodes at the computed factor, reusing
     * one options object for both passes.
     */
    public static  Bitmap decodeResourceBitmap(Resources res, int resID, int reqWidth, int reqHeight) {
        Log.d("inside get small ","inside get small");

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res,resID, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res,resID, options);

        return bitmap;
    }
    /**
     * Uses the same two-pass scheme as decodeResourceBitmap, reading from a file path instead. It
     * returns null when the file cannot be decoded.
     */
    public static  Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        Log.d("inside get small ","inside get small");

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path,options);
    }

    /**
     * Returns the current time in milliseconds as a plain decimal string.
     */
    public static String getTimestamp()
    {
        long ts = System.currentTimeMillis();
        return ts +"";
    }

    /**
     * Writes a quality-100 JPEG to Pictures/dirName/fileName. The listener receives the scanned
     * uri on success, or null if opening or writing fails.
     */
    public static void saveImage(String dirName, String fileName, Bitmap bmp, Context context, final UriListener listener) {

        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        Log.d("DEBUG","Save Image Clicked "+pictureDir+"   "+pictureDir.exists());

        // The file ends up at Pictures/dirName/fileName.
        File file = new File(pictureDir, dirName+"/" + fileName);

        Log.d("DEBUG","File path "+file+"  " + file.exists());

        try {
            // Creates the dirName folder before the stream opens. If the folder already exists,
            // nothing changes.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The stream is closed before the scan, so the scanner reads the complete file.
            out.close();
            // The scan runs asynchronously. The listener receives the uri from the scan callback,
            // possibly after saveImage has already returned.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String filePath, Uri uri) {


                            if(listener != null) {
                                listener.onUriReceived(uri);
                            }

                        }
                    }
            );

            // From Android 10 on, the media store refuses a file path from the app ("Mutation of
            // _data is not allowed"); there the scan above alone registers the file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");


                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

            Log.e("ERROR",""+e);
            if(listener != null)
                listener.onUriReceived(null);
            return;
        } catch (IOException e) {
            Log.e("ERROR","IO Exception "+e);

            e.printStackTrace();
            if(listener != null)
                listener.onUriReceived(null);
            return;
        }

    }

    /**
     * Width in dp is widthPixels divided by density, truncated to an int. Example: 1080 px at
     * density 3.0 gives 360.
     */
    public static ScreenInfo getScreenInfo(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int dpWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        return ScreenInfo.forWidth(activity, dpWidth);
    }
    /**
     * Returns the angle of point 2 minus the angle of point 1 around the center, in radians and
     * not normalized, so it ranges over (−2π, 2π). Example: center (0,0), point 1 (1,0) and point
     * 2 (0,1) give π/2. On a y-down screen a positive result means clockwise.
     */
    public static double angleBetween(double x1, double y1, double x2, double y2, double centerX, double centerY) {

        return Math.atan2(y2 - centerY, x2 - centerX) - Math.atan2(y1 - centerY, x1 - centerX);
    }

    /**
     * File path of a picked content uri, read from its MediaStore "_data" column.
     */
    public static String getPath(Context context, Uri uri) {
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        return path;
    }


}
