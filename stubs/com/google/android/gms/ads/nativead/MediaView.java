// Stand-in for the ad SDK, which no registry serves (not the app's code): the view that shows a native ad's media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the drawable as the background; the SDK's MediaView takes a MediaContent instead.
     */
    public void setMediaContent(Drawable mediaContent) {
        setBackground(mediaContent);
    }
}
