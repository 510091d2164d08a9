// Stand-in for the ad SDK, which no registry serves (not the app's code): the banner view.
package u1;

import android.content.Context;

public final class h_2 extends com.google.android.gms.ads.b_2 {
    public h_2(Context context) {
        super(context);
    }
}
