// Stand-in for the ad SDK, which no registry serves (not the app's code): the ad listener: e() loaded, b() closed,
// c() failed to load, q() clicked. Each does nothing unless overridden.
package u1;

public abstract class b_2 {
    public void e() {
    }

    public void b() {
    }

    public void c(j_2 error) {
    }

    public void q() {
    }
}
