// Stand-in for the ad SDK, which no registry serves (not the app's code): a loaded rewarded ad. Showing it has
// nothing to play here, so it reports its reward to the listener straight away, on the main thread.
package callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultCallback;

public final class ResultHandler {
    public void show(Activity activity, ActivityResultCallback<Object> rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> rewardListener.onActivityResult(this));
    }
}
