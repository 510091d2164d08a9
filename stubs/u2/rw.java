// Stand-in for the ad SDK, which no registry serves (not the app's code): the mediation adapter creator.
package u2;

public final class rw {
}
