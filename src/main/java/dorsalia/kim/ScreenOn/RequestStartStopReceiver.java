/*
 * Toggles ScreenOnService on any broadcast it receives: starts it when
 * ScreenOnService.isServiceRunning reports it is not running, using startForegroundService from
 * Android O, and stops it otherwise; the intent's action is only logged.
 */
package dorsalia.kim.ScreenOn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class RequestStartStopReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logDebug("jdoe", "RequestStartReceiver onReceive action[%s]", intent.getAction());

        if(!ScreenOnService.isServiceRunning(context)) {
            if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
                context.startForegroundService(new Intent(context, ScreenOnService.class));
            else
                context.startService(new Intent(context, ScreenOnService.class));
        }
        else {
            context.stopService(new Intent(context, ScreenOnService.class));
        }
    }
}
