// Stand-in for the ad SDK, which no registry serves (not the app's code): the callback of a rewarded-ad load:
// onSuccess gets the loaded ad (a ResultHandler), onFailure the error.
package callback;

import request.RequestError;

public abstract class RequestCallback {
    public void onSuccess(Object ad) {
    }

    public void onFailure(RequestError error) {
    }
}
