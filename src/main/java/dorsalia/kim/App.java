/*
 * Application class with a static helper that opens RequirePermissionActivity, passing the overlay
 * permission name, when the app cannot yet draw over other apps. It sends the request through a
 * one-shot PendingIntent and only prints the stack trace if that intent was canceled.
 */
package dorsalia.kim;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import dorsalia.kim.ScreenOn.RequirePermissionActivity;

public class App extends Application {

    public static void requestOverlayPermission(Context context) {
        // Nothing happens once overlay drawing is already allowed.
        if (!Settings.canDrawOverlays(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, RequirePermissionActivity.class)
                            .putExtra("permission", Manifest.permission.SYSTEM_ALERT_WINDOW)
                    , PendingIntent.FLAG_ONE_SHOT
            );
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
