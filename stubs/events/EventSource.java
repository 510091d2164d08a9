// Stand-in for the ad SDK, which no registry serves (not the app's code): the source of native-ad events; Callback
// gets each loaded native ad.
package events;

public final class EventSource {
    public interface Callback {
        void onNativeAdLoaded(g2.b_2 nativeAd);
    }
}
