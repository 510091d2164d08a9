// Stand-in for the ad SDK, which no registry serves (not the app's code): the app's rewarded-load callback.
package u2;

import callback.RequestCallback;
import com.google.android.gms.internal.ads.o1_2;

public final class b20 {
    public final RequestCallback callback;

    public b20(RequestCallback callback, o1_2 ad) {
        this.callback = callback;
    }
}
