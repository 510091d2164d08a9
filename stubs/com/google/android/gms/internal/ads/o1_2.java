// Stand-in for the ad SDK, which no registry serves (not the app's code): a rewarded ad for one ad unit: a loads it,
// b is the context.
package com.google.android.gms.internal.ads;

import android.content.Context;

import u2.s10;

public final class o1_2 {
    public final s10 a;
    public final Context b;

    public o1_2(Context context, String adUnitId) {
        a = new s10(context, adUnitId);
        b = context;
    }
}
