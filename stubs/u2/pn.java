// Stand-in for the ad SDK, which no registry serves (not the app's code): an ad request, built from its builder.
package u2;

public final class pn {
    public pn(on builder) {
    }
}
