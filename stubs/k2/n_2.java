package k2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK (obfuscated name kept):  MobileAds. Results are posted on the main looper. */
public class n_2 {
    private static boolean loadsFail;

    public static void a(Context context, final q2.c_2 listener) {
        post(new Runnable() {
            public void run() {
                listener.a(new q2.b_2() { });
            }
        });
    }

    /** Test hook: later loads fail (true) or succeed (false, the default). */
    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static boolean loadsFail() {
        return loadsFail;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Shows a full-screen ad: reports shown at once, dismissed on the next main looper turn. */
    public static void show(final k_2 callback) {
        if (callback == null) {
            return;
        }
        callback.e();
        post(new Runnable() {
            public void run() {
                callback.b();
            }
        });
    }
}
