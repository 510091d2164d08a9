// Stand-in for the ad SDK, which no registry serves (not the app's code): wraps the app's ad listener.
package u2;

public final class hk {
    public final u1.b_2 listener;

    public hk(u1.b_2 listener) {
        this.listener = listener;
    }
}
