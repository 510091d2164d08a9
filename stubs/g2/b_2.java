// Stand-in for the ad SDK, which no registry serves (not the app's code): a native ad: a() its media content, b() its
// star rating; click() is what a tap on one of its views does.
package g2;

import android.graphics.drawable.Drawable;

public abstract class b_2 {
    public abstract Drawable a();

    public abstract Double b();

    public abstract void click();
}
