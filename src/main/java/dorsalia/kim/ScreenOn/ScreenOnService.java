/*
 * Foreground service that keeps the screen on by adding a zero-size, non-touchable overlay window
 * with screen-on flags, and shows an ongoing notification that opens MainActivity. onCreate
 * registers ChangeNotificationReceiver so other components can rewrite the notification title, and
 * onDestroy removes the overlay, announces the stop and unregisters the receiver. Each start
 * command replaces any existing overlay, announces the start as a general broadcast and directly
 * to ScreenOnWidgetProvider, and counts down a stored counter that decides when
 * NativeAdViewService is started.
 */
package dorsalia.kim.ScreenOn;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;

import dorsalia.kim.App;

import util.AdFileUtil;
import channels.NotificationChannelHelper;

@SuppressLint("DefaultLocale")
public class ScreenOnService extends Service {

    /**
     * The overlay now attached, or null; removeOverlayView detaches it and clears the field.
     */
    public View overlayView;

    /**
     * Handles BROADCAST_CHANGE_NOTIFICATION by rebuilding the notification with the app_name
     * extra; a null intent, an empty action or a service already collected are ignored.
     */
    public static class ChangeNotificationReceiver extends BroadcastReceiver {
        /**
         * Held weakly so the registered receiver does not keep a destroyed service reachable.
         */
        public final WeakReference<ScreenOnService>  service;

        public ChangeNotificationReceiver(ScreenOnService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null || action.isEmpty()) {
                return;
            }

            ScreenOnService service = this.service.get();
            if (service != null) {
                switch (action) {
                    case "BROADCAST_CHANGE_NOTIFICATION":
                        String appName = intent.getStringExtra("app_name");
                        service.showForegroundNotification(appName);
                        break;
                }
            }
        }
    }

    /**
     * Builds the notification and enters or refreshes foreground state under id 1, so a repeat
     * call replaces the shown notification. A non-null appName is appended to the title in
     * parentheses.
     */
    public final void showForegroundNotification(String appName) {
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Tapping opens MainActivity, reusing an existing instance brought to the top via
        // CLEAR_TOP and SINGLE_TOP.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent startPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        String appTitle = getString(R.string.app_name);
        String message = getApplicationContext().getResources().getString(R.string.string10);
        if (appName != null) {
            message += String.format("(%s - 연동)", appName);
        }

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted before posting the new one.
        manager.cancelAll();

        NotificationCompat.Builder builder;
        // Android 8.0 and later need a channel; it is created with low importance, and creating
        // one that already exists only updates it.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            String channelId = NotificationChannelHelper.buildChannelId(appTitle, "ALL");
            NotificationChannel mChannel = new NotificationChannel(channelId, appTitle, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), mChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
        }
        builder.setSmallIcon(R.drawable.notification);
        builder.setTicker(appTitle);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(message);
        builder.setContentText(getBaseContext().getResources().getString(R.string.string01));
        builder.setContentIntent(startPendingIntent);

        startForeground(1, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        String extra = null;
        // A null intent just leaves the app name off the notification.
        if (intent != null) {
            extra = intent.getStringExtra("app_name");
        }
        showForegroundNotification(extra);

        int apiLevel = Build.VERSION.SDK_INT;
        AppUtils.logDebug("applog", "ScreenOnService.addView() is called!!");

        // Removes any previous overlay first so repeated start commands don't stack windows.
        removeOverlayView();

        overlayView = new View(this);

        // TYPE_SYSTEM_OVERLAY below Android 8.0, TYPE_APPLICATION_OVERLAY from 8.0 on.
        int layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        if (Build.VERSION_CODES.O <= apiLevel) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // Width and height of 0 keep the window invisible; its flags turn the screen on and hold
        // it on, while NOT_TOUCHABLE and NOT_FOCUSABLE let input pass to whatever is underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                0, 0, layoutFlag,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                PixelFormat.TRANSLUCENT);

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);

        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.x = -100;
        lp.y = -100;

        // If the window cannot be added, App is asked for the overlay permission and the service
        // stops itself; the start broadcasts below are still sent in that case.
        try {
            wm.addView(overlayView, lp);
        } catch (Exception e) {
            App.requestOverlayPermission(this);
            stopSelf();
        }

        sendBroadcast(new Intent("BROADCAST_SERVICE_STARTED"));
        // Explicit copy for ScreenOnWidgetProvider, which redraws its button on this action.
        AppUtils.sendBroadcastToReceivers(this, new Class[] { ScreenOnWidgetProvider.class }, "BROADCAST_SERVICE_STARTED");

        // The counter only moves while AdFileUtil reports no watch count.
        boolean adFileExists = AdFileUtil.getWatchCount(this) > 0;
        if (!adFileExists) {
            // Defaults to 30 and each start stores one less; from the default, the 30th such start
            // reads 1 and is the first to start NativeAdViewService, and every later one does too
            // as the stored value goes 0, -1 and lower.
            int cnt = Prefs.getInt(this, Prefs.PREF_NATIVE_AD_CNT, 30);
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("applog", String.format("Pref.getPrefNativeAdCnt()[%d]", cnt));
            }

            if (cnt <= 1) {
                startService(new Intent(this, NativeAdViewService.class));
            }

            Prefs.putNativeAdCount(this, cnt-1);
        }

        // If the process is killed, the service is not recreated until something starts it again.
        return Service.START_NOT_STICKY;
    }

    /**
     * Scans running services for this class name; the name is also logged at error level on every
     * call.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean bRunning = false;
        if (manager == null) {
            return bRunning;
        }
        final String className = ScreenOnService.class.getName();
        Log.e("applogee", className);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {


            if (className.equals(service.service.getClassName())) {
                bRunning = true;
                break;
            }
        }

        return bRunning;
    }

    /**
     * Can be called when nothing is attached; removal errors, such as for a view that was never
     * added, are ignored, and the field is cleared either way.
     */
    public void removeOverlayView() {

        if (overlayView != null) {

            AppUtils.logDebug("applog", "ScreenOnService.removeView() is released!!");

            try {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.removeView(overlayView);
            } catch (Exception e) {
            }
        }

        overlayView = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    public ChangeNotificationReceiver changeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        changeReceiver = new ChangeNotificationReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction("BROADCAST_CHANGE_NOTIFICATION");
        registerReceiver(changeReceiver , filter);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay before the stop is announced to listeners and to
        // ScreenOnWidgetProvider, then unregisters the receiver from onCreate.
        removeOverlayView();

        sendBroadcast(new Intent("BROADCAST_SERVICE_STOPPED"));
        AppUtils.sendBroadcastToReceivers(this, new Class[] { ScreenOnWidgetProvider.class }, "BROADCAST_SERVICE_STOPPED");
        unregisterReceiver(changeReceiver);

        super.onDestroy();
    }

}
