// Stand-in for the ad SDK, which no registry serves (not the app's code): the banner's ad manager: d() pauses it, f()
// resumes it.
package u2;

import android.os.RemoteException;

public final class am {
    public boolean paused;

    public void d() throws RemoteException {
        paused = true;
    }

    public void f() throws RemoteException {
        paused = false;
    }
}
