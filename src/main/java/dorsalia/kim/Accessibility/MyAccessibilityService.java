/*
 * Watches window-state changes and reacts when a real activity from a linked app comes to the
 * front. It then either broadcasts that app to a running ScreenOnService or starts the service
 * with the app's name and package. When an unlinked app's activity comes to the front after a
 * start, it sends an empty broadcast or stops the service, matching how it began. Whether a
 * package and class pair is an activity is cached in ActivityCache's map and appended to its file.
 * onServiceConnected must run first, because it creates the lookup and the cache that every event
 * uses.
 */
package dorsalia.kim.Accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import dorsalia.kim.ScreenOn.ScreenOnService;
import dorsalia.kim.ScreenOn.Prefs;
import dorsalia.kim.ScreenOn.AppUtils;

import support.ActivityCache;

public class MyAccessibilityService extends AccessibilityService {

    private static final String TAG = "MyAccessibilityService";

    public LinkAppInfo appLookup = null;

    public ActivityCache activityCache = null;

    public boolean serviceStarted = false;

    public boolean usingBroadcast = false;

    /**
     * Together with serviceStarted, this keeps the service from handling the same linked package
     * twice in a row.
     */
    public String lastPackage = "";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null)
            return;

        int eventType = event.getEventType();
        if (eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
            return;

        CharSequence packageCs = event.getPackageName();
        if (packageCs == null)
            return;

        CharSequence classCs = event.getClassName();
        if (classCs == null)
            return;

        String packageName = packageCs.toString();
        if (packageName.isEmpty())
            return;

        String className = classCs.toString();
        if (className.isEmpty())
            return;

        // only react to windows that belong to a real activity; results are cached in memory and in a file
        String key = packageName + className;
        boolean isActivity;
        if (activityCache.activities.containsKey(key)) {
            Boolean cached = activityCache.activities.get(key);
            // A null cached value counts as not an activity.
            isActivity = cached != null && cached;
        } else {
            ComponentName componentName = new ComponentName(packageName, className);
            ActivityInfo activityInfo = null;
            try {
                // A class that is not a registered activity throws NameNotFoundException and is
                // cached as false.
                activityInfo = getPackageManager().getActivityInfo(componentName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            isActivity = activityInfo != null;
            activityCache.activities.put(key, isActivity);

            File file = new File(activityCache.filePath);
            PrintWriter writer = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The file is opened in append mode, so each new result adds a line instead of
                // rewriting the file.
                writer = new PrintWriter(new FileOutputStream(activityCache.filePath, true));
                // Each line has the form key, then "/,/", then 1 or 0. For example:
                // "com.acom.a.Main/,/1".
                writer.write(String.format("%s/,/%s%s", key, isActivity ? "1" : "0", ActivityCache.LINE_SEPARATOR));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            }
        }
        if (!isActivity)
            return;

        // This uses contains, so any package whose name includes this app's package name is also
        // ignored.
        if (packageName.contains(getPackageName())
                || (lastPackage.equals(packageName) && serviceStarted))
            return;

        AppUtils.logDebug(TAG, "MyAssessibility find(%s)", packageName);
        LinkAppInfo.LinkApp linkApp = appLookup.getLinkApp(packageName);

        if (linkApp != null) {
            // The stored setting is multiplied by 100 to give milliseconds. The default 2 gives
            // 200 ms, and 0 or a negative value gives 50 ms.
            int delay = Prefs.getInt(this, "pref_delay_run", 2);
            if (delay > 0)
                delay *= 100;
            else
                delay = 50;

            // The sleep blocks this event callback for the whole delay.
            AppUtils.sleepQuietly(delay);

            if (ScreenOnService.isServiceRunning(this)) {
                Intent intent = new Intent("BROADCAST_CHANGE_NOTIFICATION");
                intent.putExtra("app_name", linkApp.appName);
                intent.putExtra("pkg_name", linkApp.packageName);
                sendBroadcast(intent);
                usingBroadcast = true;
            } else {
                Intent intent = new Intent(this, ScreenOnService.class);
                intent.putExtra("app_name", linkApp.appName);
                intent.putExtra("pkg_name", linkApp.packageName);
                // From Android O on, a service started this way must call startForeground soon
                // after it starts.
                if (android.os.Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
                usingBroadcast = false;
            }
            serviceStarted = true;
            lastPackage = packageName;
        } else if (serviceStarted) {
            try {
                if (usingBroadcast) {
                    Intent intent = new Intent("BROADCAST_CHANGE_NOTIFICATION");
                    // This broadcast carries no app_name or pkg_name extras.
                    sendBroadcast(intent);
                } else {
                    AppUtils.logDebug(TAG, "Accessibility stop service!!");
                    Intent intent = new Intent(this, ScreenOnService.class);
                    stopService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastPackage = "";
            serviceStarted = false;
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        appLookup = new LinkAppInfo(this);
        activityCache = new ActivityCache(this);

        AppUtils.logDebug(TAG, "onServiceConnected: ");
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // Events of the same type arrive at most once per 100 ms.
        info.notificationTimeout = 100;
        info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        setServiceInfo(info);
    }
}
