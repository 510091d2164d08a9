// Stand-in for the ad SDK, which no registry serves (not the app's code): a load error, with its code and message.
package request;

public class RequestError {
    public final int code;
    public final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + " Message: " + message;
    }
}
