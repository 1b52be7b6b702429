package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ad SDK (obfuscated name kept):  crash reporter. */
public class ig0 {
    public static ig0 c(Context context) {
        return new ig0();
    }

    public void b(Throwable t, String where) {
        Log.e("ig0", where, t);
    }
}
