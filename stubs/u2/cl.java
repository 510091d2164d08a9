// Stand-in for the ad SDK, which no registry serves (not the app's code): makes the native-ad loader builder for an
// ad unit.
package u2;

import android.content.Context;

public final class cl {
    public final String adUnitId;

    public cl(el clientFactory, Context context, String adUnitId, rw adapterCreator, int flags) {
        this.adUnitId = adUnitId;
    }

    public wl d(Context context, boolean flag) {
        return new wl(context, adUnitId);
    }
}
