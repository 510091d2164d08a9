// Stand-in for the ad SDK, which no registry serves (not the app's code): its logger.
package d;

import android.util.Log;

public final class d_2 {
    public static final String TAG = "Ads";

    public static void j(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void m(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void o(String message, Throwable error) {
        Log.i(TAG, message, error);
    }
}
