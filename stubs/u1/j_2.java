// Stand-in for the ad SDK, which no registry serves (not the app's code): the load error an ad listener gets.
package u1;

public final class j_2 extends request.RequestError {
    public j_2(int code, String message) {
        super(code, message);
    }
}
