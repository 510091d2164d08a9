// Stand-in for the ad SDK, which no registry serves (not the app's code): the native ad as the SDK makes it: a holds
// its texts (b headline, f body, j call to action, m price, i store, h advertiser; p destroys it, which
// holds nothing to release here),
// c its icon. Its price, store and rating are left out (null), as an ad may leave them. A click
// opens the ad (clicked) and, with no page to show here, closes it again (closed).
package u2;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

public final class yy extends g2.b_2 {
    public final Assets a;
    public final Image c;
    public final Drawable media;
    public final u1.b_2 listener;

    public yy(Assets assets, Image icon, Drawable media, u1.b_2 listener) {
        a = assets;
        c = icon;
        this.media = media;
        this.listener = listener;
    }

    @Override
    public Drawable a() {
        return media;
    }

    @Override
    public Double b() {
        return null;
    }

    @Override
    public void click() {
        listener.q();
        listener.b();
    }

    public static final class Assets {
        public final String headline;
        public final String body;
        public final String callToAction;
        public final String advertiser;

        public Assets(String headline, String body, String callToAction, String advertiser) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.advertiser = advertiser;
        }

        public String b() throws RemoteException {
            return headline;
        }

        public String f() throws RemoteException {
            return body;
        }

        public String j() throws RemoteException {
            return callToAction;
        }

        public String m() throws RemoteException {
            return null;
        }

        public String i() throws RemoteException {
            return null;
        }

        public String h() throws RemoteException {
            return advertiser;
        }

        public void p() throws RemoteException {
        }
    }

    public static final class Image {
        public final Drawable b;

        public Image(Drawable drawable) {
            b = drawable;
        }
    }
}
