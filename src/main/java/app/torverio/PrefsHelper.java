/*
 * Wraps one private SharedPreferences file for int and string values. The file is opened lazily by
 * whichever method runs first and kept in a static field that all four methods share.
 */
package app.torverio;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    static private SharedPreferences prefs;

    public static int getIntPref(Context context ,String key) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("nameOnTheCakePrefrence",Context.MODE_PRIVATE);
        }
        // An unset key returns 0, which callers cannot tell apart from a stored 0.
        return prefs.getInt(key, 0);
    }

    public static String getStringPref(Context context, String key) {
        if(prefs == null) {
            prefs =  context.getSharedPreferences("nameOnTheCakePrefrence",Context.MODE_PRIVATE);
        }
        // An unset key returns null.
        return prefs.getString(key, null);
    }

    public static void putIntPref(Context context ,String key, int value) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("nameOnTheCakePrefrence", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static void putStringPref(Context context ,String key, String value) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("nameOnTheCakePrefrence",Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
