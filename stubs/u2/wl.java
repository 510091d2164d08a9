// Stand-in for the ad SDK, which no registry serves (not the app's code): the native-ad loader builder and engine.
// A load that is answered makes a plain native ad naming the ad unit id, hands it to the native-ad
// listener (F2), then tells the ad listener (r3) it loaded; a failed one tells it the error.
package u2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;

import u1.l_2;

public final class wl extends wn {
    public final Context context;
    public final String adUnitId;
    public zy nativeAdListener;
    public hk adListener;

    public wl(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void F2(zy listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void r3(hk listener) throws RemoteException {
        adListener = listener;
    }

    public void B3(pq options) throws RemoteException {
    }

    public vn b() throws RemoteException {
        return new vn(this);
    }

    @Override
    public void load(pn request) {
        l_2.answer(context, () -> {
            yy ad = new yy(new yy.Assets("광고 " + adUnitId, "광고 단위 " + adUnitId + "의 광고입니다.", "열기", adUnitId),
                    new yy.Image(new ColorDrawable(Color.rgb(95, 188, 211))), new ColorDrawable(Color.rgb(25, 32, 72)),
                    adListener.listener);
            nativeAdListener.listener.onNativeAdLoaded(ad);
            adListener.listener.e();
        }, error -> adListener.listener.c(error));
    }
}
