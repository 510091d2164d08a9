// Stand-in for the ad SDK, which no registry serves (not the app's code): an ad loader: e0 hands each request to its
// engine.
package u2;

import android.os.RemoteException;

public final class vn {
    public final wn engine;

    public vn(wn engine) {
        this.engine = engine;
    }

    public void e0(pn request) throws RemoteException {
        engine.load(request);
    }
}
