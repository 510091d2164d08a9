// Stand-in for the ad SDK, which no registry serves (not the app's code): the SDK's entry point. Every load of the
// stand-in is answered through answer(): posted to the main thread, loaded while the device has a
// network connection, else failed with a network error.
package u1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class l_2 {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static n_2 requestConfiguration;

    public static void a(Context context) {
    }

    public static void b(n_2 configuration) {
        requestConfiguration = configuration;
    }

    public static void answer(Context context, Runnable loaded, Consumer<j_2> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                loaded.run();
            } else {
                failed.accept(new j_2(ERROR_CODE_NETWORK_ERROR, "Network error: no connection"));
            }
        });
    }
}
