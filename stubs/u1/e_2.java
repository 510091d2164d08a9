// Stand-in for the ad SDK, which no registry serves (not the app's code): an ad request, built from its builder a_2.
package u1;

public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
