// Stand-in for the ad SDK, which no registry serves (not the app's code): the ad loader: a converts a request, b is
// the context, c loads it.
package u1;

import android.content.Context;

import u2.pk;
import u2.vn;

public final class d_2 {
    public final pk a;
    public final Context b;
    public final vn c;

    public d_2(Context context, vn loader, pk converter) {
        a = converter;
        b = context;
        c = loader;
    }
}
