// Stand-in for the ad SDK, which no registry serves (not the app's code): its not-null check.
package com.google.android.gms.common.internal;

public final class b_2 {
    public static <T> T g(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
