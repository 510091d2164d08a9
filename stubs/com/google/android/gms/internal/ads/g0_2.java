// Stand-in for the ad SDK, which no registry serves (not the app's code): the banner's client; i is its ad manager.
package com.google.android.gms.internal.ads;

import u2.am;

public final class g0_2 {
    public final am i = new am();
}
