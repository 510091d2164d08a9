// Stand-in for the ad SDK, which no registry serves (not the app's code): the SDK's holder; f.b is its client factory.
package u2;

public final class gl {
    public static final gl f = new gl();

    public final el b = new el();
}
