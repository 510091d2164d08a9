// Stand-in for the ad SDK, which no registry serves (not the app's code): video options, built from a_2 (a: start muted).
package u1;

public final class p_2 {
    public p_2(a_2 builder) {
    }

    public static final class a_2 {
        public boolean a;
    }
}
