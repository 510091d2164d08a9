// Stand-in for the ad SDK, which no registry serves (not the app's code): the native-ad options as a loader takes them;
// the stand-in's plain ads need none of them.
package u2;

public final class pq {
    public pq(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, io videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
