// Stand-in for the ad SDK, which no registry serves (not the app's code): an ad request's builder; d holds the test
// device ids.
package u2;

import java.util.HashSet;

public final class on {
    public final HashSet<String> d = new HashSet<>();
}
