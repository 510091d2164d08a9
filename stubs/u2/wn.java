// Stand-in for the ad SDK, which no registry serves (not the app's code): a native-ad loader's engine; this one, the
// fallback, loads nothing.
package u2;

public class wn {
    public void load(pn request) {
    }
}
