// Stand-in for the ad SDK, which no registry serves (not the app's code): the rewarded-ad loader: R3 answers the
// load's callback with a loaded ad (a callback.ResultHandler) or with the error.
package u2;

import android.content.Context;
import android.os.RemoteException;

import callback.ResultHandler;
import u1.l_2;

public final class s10 {
    public final Context context;

    public s10(Context context, String adUnitId) {
        this.context = context;
    }

    public void R3(pn request, b20 callback) throws RemoteException {
        l_2.answer(context, () -> callback.callback.onSuccess(new ResultHandler()),
                error -> callback.callback.onFailure(error));
    }
}
