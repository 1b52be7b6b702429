/*
 * Keeps decoded resource bitmaps in a static map keyed by resource id, so each id is decoded at
 * most once per process and later calls return the same Bitmap instance.
 */
package app.torverio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {
    private static HashMap<Integer, Bitmap> cache = new HashMap<>();

    public static Bitmap loadBitmap(Context context, int resId){
        // containsKey is true even for a stored null, so a decode that returned null is not
        // retried on later calls.
        if(cache.containsKey(resId)) {
            return cache.get(resId);
        }else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            cache.put(resId , bitmap);
            return bitmap;
        }
    }

}
