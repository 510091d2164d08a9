/*
 * Home-screen widget with one button that shows whether ScreenOnService is running and, when
 * tapped, broadcasts a start or stop request to RequestStartStopReceiver. updateWidget and
 * UpdateService.onStartCommand build the same RemoteViews: the running state picks both the click
 * action, stop when running and start otherwise, and the on or off image. onReceive refreshes the
 * widget on the service's start and stop broadcasts and on the standard update action, and
 * onUpdate refreshes it as well.
 */
package dorsalia.kim.ScreenOn;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

public class ScreenOnWidgetProvider extends AppWidgetProvider {

    /**
     * Service form of updateWidget, doing the same steps from its own context and returning
     * START_NOT_STICKY.
     */
    public static class UpdateService extends Service {


        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            boolean isRunService = ScreenOnService.isServiceRunning(this);

            String action = null;
            if (isRunService) {
                action = "RequestStartStopReceiver.ACTION_STOP_SCREEN_ON";
            } else {
                action = "RequestStartStopReceiver.ACTION_START_SCREEN_ON";
            }

            AppUtils.logDebug("applog", "UpdateService::onStartCommand action[%s]", action);

            Intent startIntent = new Intent(this, RequestStartStopReceiver.class);
            startIntent.setAction(action);

            // Request code 0 with no flags; the two actions differ, so each state gets its own
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, startIntent, 0);

            RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
            updateViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);

            int drawableId = R.drawable.widget_off;
            if (isRunService) {
                drawableId = R.drawable.widget_on;
            }

            updateViews.setImageViewResource(R.id.widget_button, drawableId);

            ComponentName thisWidget = new ComponentName(this, ScreenOnWidgetProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(thisWidget, updateViews);

            return  Service.START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

    }

    /**
     * Reads the running state once and bakes the matching click action into the views, so the
     * widget has to be refreshed each time the service starts or stops.
     */
    public static void updateWidget(Context context) {
        boolean isRunService = ScreenOnService.isServiceRunning(context);

        String action = null;
        if (isRunService) {
            // Tapping while running asks for a stop, otherwise for a start.
            action = "RequestStartStopReceiver.ACTION_STOP_SCREEN_ON";
        } else {
            action = "RequestStartStopReceiver.ACTION_START_SCREEN_ON";
        }

        AppUtils.logDebug("applog", "UpdateService::onStartCommand action[%s]", action);

        Intent startIntent = new Intent(context, RequestStartStopReceiver.class);
        startIntent.setAction(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, 0);

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        updateViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);

        int drawableId = R.drawable.widget_off;
        if (isRunService) {
            drawableId = R.drawable.widget_on;
        }

        updateViews.setImageViewResource(R.id.widget_button, drawableId);

        // Updating by ComponentName applies the views to every placed instance of this widget.
        ComponentName thisWidget = new ComponentName(context, ScreenOnWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, updateViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super lets AppWidgetProvider dispatch the standard widget broadcasts to callbacks such
        // as onUpdate.
        super.onReceive(context, intent);

        String action = intent.getAction();
        AppUtils.logDebug("applog", "ScreenOnWidgetProvider::onReceive action[%s]", action);

        // The started and stopped actions come from ScreenOnService when it starts and when it is
        // destroyed.
        if ("BROADCAST_SERVICE_STARTED".equals(action)
                || "BROADCAST_SERVICE_STOPPED".equals(action)
                || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            updateWidget(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        AppUtils.logDebug("applog", "ScreenOnWidgetProvider::onUpdate");

        updateWidget(context);
    }
}
