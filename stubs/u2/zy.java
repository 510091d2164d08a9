// Stand-in for the ad SDK, which no registry serves (not the app's code): wraps the app's native-ad-loaded listener.
package u2;

import events.EventSource;

public final class zy {
    public final EventSource.Callback listener;

    public zy(EventSource.Callback listener) {
        this.listener = listener;
    }
}
