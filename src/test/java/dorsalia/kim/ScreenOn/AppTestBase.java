/*
 * Base for the app's Robolectric tests. It exposes the test Application and helpers that start
 * MainActivity, run the main looper, fake the running-service list and the network state, and pick
 * out started services. Other helpers read the text of the latest toast and alert dialog. Tests
 * set system state only through these shadows instead of real system services.
 */
package dorsalia.kim.ScreenOn;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the app's tests share: its start, the running-service list, the network, toasts and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    protected MainActivity startMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume, and the launcher intent
        // gives it the action and category of a launch.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ScreenOnService.isServiceRunning reads ActivityManager's running services. */
    protected void setServiceRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // false leaves the list empty, so no service counts as running.
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, ScreenOnService.class);
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Wi-Fi and mobile get the same state, and the active network ends up as the mobile one
        // set last, so every connectivity check reads the same answer.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(manager).setNetworkInfo(type, info);
            shadowOf(manager).setActiveNetworkInfo(info);
        }
    }

    protected Intent nextStartedService(Class<?> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        // Takes the next started-service intent off the queue even when it belongs to another
        // class; in that case null is returned.
        return intent != null && intent.getComponent().getClassName().equals(service.getName()) ? intent : null;
    }

    /** AppUtils.showToast shows its text in the dialog_toast layout. */
    protected static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Title and message of the latest dialog_alert dialog. */
    protected static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Title and message are joined with "|" so that tests can compare both in one string.
        return ((TextView) dialog.findViewById(R.id.title)).getText() + "|" + ((TextView) dialog.findViewById(R.id.message)).getText();
    }

    protected static int drawableOf(ImageView view) {
        // Returns the resource id the view's drawable was created from, so tests can compare
        // icons.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
