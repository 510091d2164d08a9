// Stand-in for the ad SDK, which no registry serves (not the app's code): turns an ad request into what a loader
// takes; the stand-in's loaders take the request itself.
package u2;

import android.content.Context;

public final class pk {
    public static final pk a = new pk();

    public pn a(Context context, pn request) {
        return request;
    }
}
