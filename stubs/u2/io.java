// Stand-in for the ad SDK, which no registry serves (not the app's code): the video options as a loader takes them.
package u2;

import u1.p_2;

public final class io {
    public io(p_2 options) {
    }
}
