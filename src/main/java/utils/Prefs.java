/*
 * Keeps boolean editor flags, such as whether the help was shown, in one private
 * shared-preferences file; get reads any key back with false for a missing one, and put writes a
 * boolean.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Editor settings kept in the app's shared preferences.
 */
public class Prefs {

    public static final String HELP_SHOWN_KEY = "frameHelpShown";

    private static final String PREFS_NAME = "birthdayFramePrefs";

    /**
     * A value never stored reads as false.
     */
    public static Object get(Context context, String key) {
        Object value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : Boolean.FALSE;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // A value that is not a Boolean fails this cast with ClassCastException, and null fails
        // when it is unboxed.
        editor.putBoolean(key, (Boolean) value);
        editor.commit();
    }
}
