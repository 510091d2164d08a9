// Stand-in for the ad SDK, which no registry serves (not the app's code): the request configuration (child-directed and
// under-age tags, maximum content rating, test device ids).
package u1;

import java.util.List;

public final class n_2 {
    public final List<String> testDeviceIds;

    public n_2(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating, List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
