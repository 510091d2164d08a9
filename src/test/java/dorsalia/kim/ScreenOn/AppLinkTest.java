/*
 * Tests the path from choosing apps to keeping the screen on. MainActivity's app-connect switch
 * follows whether MyAccessibilityService is enabled, and AppInfoActivity lists installed apps and
 * lets the user select them. MainActivity then turns the confirmed selection into the linked-apps
 * file, which the accessibility service reads to start, stop or renotify ScreenOnService.
 * Installed packages and the enabled-service list are faked through Robolectric shadows, and
 * AsyncTasks run inline wherever the picker loads apps.
 */
package dorsalia.kim.ScreenOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.AppDatabase;
import dorsalia.kim.Accessibility.AppEntry;
import dorsalia.kim.Accessibility.AppInfoActivity;
import dorsalia.kim.Accessibility.LinkAppInfo;
import dorsalia.kim.Accessibility.MyAccessibilityService;
import support.ActivityCache;

/** App connect, app select, the accessibility service and the delay bar. */
public class AppLinkTest extends AppTestBase {
    private void enableAccessibility() {
        // The component setter is called through ReflectionHelpers rather than directly. The
        // shadow's enabled list then makes the app see MyAccessibilityService as turned on.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.callInstanceMethod(info, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(app, MyAccessibilityService.class)));
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Arrays.asList(info));
    }

    private void install(String packageName, String label, int flags, long installed) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // An empty apk file is created so that its modification time can stand for the install
        // time. The Installed sort orders by that time, so camera at 3,000,000 comes before maps
        // at 1,000,000.
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        apk.createNewFile();
        apk.setLastModified(installed);
        info.applicationInfo.sourceDir = apk.getPath();
        ActivityInfo activity = new ActivityInfo();
        activity.name = packageName + ".Main";
        activity.packageName = packageName;
        activity.applicationInfo = info.applicationInfo;
        // One ActivityInfo named packageName + ".Main" is attached, and the window events later
        // use that same class name for the app's screen.
        info.activities = new ActivityInfo[]{activity};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> labels(List<AppEntry> entries) {
        List<String> labels = new ArrayList<>();
        for (AppEntry entry : entries) {
            labels.add(entry.label);
        }
        return labels;
    }

    private static AccessibilityEvent windowOf(String packageName, String className) {
        // Builds the window-state-changed event the service reacts to, carrying the package and
        // class of the new window.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(className);
        return event;
    }

    private static void drag(SeekBar bar, int progress) {
        // Besides setting the progress, this calls the registered listener directly with fromUser
        // true, as a user drag would report.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void appConnectOpensAccessibilitySettingsAndTheReturnEnablesAppSelectAndDelay() {
        MainActivity main = startMain();
        assertFalse(main.appConnectSwitch.isChecked());
        assertEquals(R.drawable.link_off, drawableOf(main.appConnectIcon));
        main.findViewById(R.id.btn_app_connect).performClick();
        // The first part of the dialog text, its title, must be string17; the positive button then
        // starts the settings screen for a result.
        assertEquals(main.getString(R.string.string17), dialogText().split("\\|")[0]);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", settings.getAction());

        // Enabling the service before the result arrives stands in for the user switching it on in
        // settings. The switch turns on even though the result is RESULT_CANCELED.
        enableAccessibility();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(main.appConnectSwitch.isChecked());
        assertEquals(R.drawable.link_on, drawableOf(main.appConnectIcon));
        // Full alpha on the app-select button and the delay bar shows they are no longer dimmed.
        assertEquals(1f, main.appSelectButton.getAlpha(), 0f);
        assertEquals(1f, main.delaySeekBar.getAlpha(), 0f);
    }

    @Test
    public void appSelectIsDimmedWhileAppConnectIsOff() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_app_select).performClick();
        // With app connect off, the tap only shows the string46 toast and starts nothing.
        assertEquals(main.getString(R.string.string46), toastText());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void appSelectListsInstalledAppsSortsSearchesAndConfirmWritesTheLinkedAppsFile() throws Exception {
        install("com.example.maps", "지도", 0, 1_000_000L);
        install("com.example.camera", "카메라", 0, 3_000_000L);
        install("com.example.system", "시스템", ApplicationInfo.FLAG_SYSTEM, 2_000_000L);
        install("com.example.updated", "업데이트", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, 2_000_000L);
        // com.android.systemui is installed as a non-system app but must not be listed, while the
        // flagged system app and updated system app are listed.
        install("com.android.systemui", "시스템 UI", 0, 2_000_000L);
        // Running AsyncTasks on the calling thread makes the picker's app load finish
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        enableAccessibility();
        MainActivity main = startMain();
        main.findViewById(R.id.btn_app_select).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        AppInfoActivity picker = Robolectric.buildActivity(AppInfoActivity.class, request).setup().get();
        idle();
        // The initial order is ascending by label.
        assertEquals(Arrays.asList("시스템", "업데이트", "지도", "카메라"), labels(picker.visibleApps));

        // Calling the listener directly picks sort position 1, the install-date order. Camera
        // (3,000,000) comes first, then the two 2,000,000 apps in their previous order, then maps
        // (1,000,000).
        picker.sortSpinner.getOnItemSelectedListener().onItemSelected(picker.sortSpinner, null, 1, 1);
        assertEquals(Arrays.asList("카메라", "시스템", "업데이트", "지도"), labels(picker.visibleApps));
        ListView list = picker.findViewById(R.id.listView1);
        View row = list.getAdapter().getView(3, null, list);
        // Row 3 is maps; clicking it selects the entry and ticks the row's own check box through
        // its ViewHolder tag.
        list.performItemClick(row, 3, 3);
        assertTrue(((CheckBox) row.findViewById(R.id.check_select)).isChecked());
        // The query matches camera's package name regardless of case. The selected maps entry
        // stays listed and comes first even though it does not match.
        picker.queryEditText.setText("CAMERA");
        assertEquals(Arrays.asList("지도", "카메라"), labels(picker.visibleApps));

        // Confirming returns RESULT_OK. Delivering that result to MainActivity writes one line per
        // selected app: package, label and -1, joined by "/,/".
        picker.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        File linked = new File(LinkAppInfo.buildFilePath(main));
        assertEquals("com.example.maps/,/지도/,/-1\n", new String(Files.readAllBytes(linked.toPath()), "UTF-8"));

        AppDatabase database = new AppDatabase(main);
        database.open(true);
        // Dropping table1 makes MainActivity's next read of the selection fail, so it toasts the
        // DB error and leaves the linked-apps file as it was.
        database.database.execSQL("drop table table1;");
        database.database.close();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("DB 조회 중 오류가 발생하였습니다.\n종료 후 다시 시작하세요.", toastText());
        assertEquals("com.example.maps/,/지도/,/-1\n", new String(Files.readAllBytes(linked.toPath()), "UTF-8"));
    }

    @Test
    public void appSelectCancelKeepsTheLinkedApps() throws Exception {
        install("com.example.maps", "지도", 0, 1_000_000L);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built without a request intent; cancel finishes with RESULT_CANCELED even though a row
        // was selected, and no linked apps are written.
        AppInfoActivity picker = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        idle();
        ListView list = picker.findViewById(R.id.listView1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        picker.findViewById(R.id.btnCancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(new LinkAppInfo(app).entries.isEmpty());
    }

    @Test
    public void linkedAppWindowStartsTheServiceWithItsNameAndAnotherAppStopsIt() throws Exception {
        install("com.example.maps", "지도", 0, 1_000_000L);
        install("com.example.camera", "카메라", 0, 1_000_000L);
        // Writes the linked-apps file directly, in the format MainActivity produces, so the
        // service treats maps as linked.
        try (FileWriter writer = new FileWriter(LinkAppInfo.buildFilePath(app))) {
            writer.write("com.example.maps/,/지도/,/-1\n");
        }
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is called by hand before any event is sent.
        service.onServiceConnected();

        service.onAccessibilityEvent(windowOf("com.example.maps", "com.example.maps.Main"));
        Intent started = nextStartedService(ScreenOnService.class);
        // The started ScreenOnService receives the linked app's label in the app_name extra.
        assertEquals("지도", started.getStringExtra("app_name"));
        // Cache keys join package and class with no separator, and the maps activity is recorded
        // as true.
        assertTrue(new ActivityCache(app).activities.get("com.example.mapscom.example.maps.Main"));

        // A FrameLayout window from another app is cached as not an activity and stops nothing;
        // only the camera's activity window then stops ScreenOnService.
        service.onAccessibilityEvent(windowOf("com.example.camera", "android.widget.FrameLayout"));
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(new ActivityCache(app).activities.get("com.example.cameraandroid.widget.FrameLayout"));
        service.onAccessibilityEvent(windowOf("com.example.camera", "com.example.camera.Main"));
        assertEquals(ScreenOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void linkedAppWindowWhileTheServiceRunsRepostsItsNotification() throws Exception {
        install("com.example.maps", "지도", 0, 1_000_000L);
        try (FileWriter writer = new FileWriter(LinkAppInfo.buildFilePath(app))) {
            writer.write("com.example.maps/,/지도/,/-1\n");
        }
        // With ScreenOnService reported as running, the linked window sends
        // BROADCAST_CHANGE_NOTIFICATION with the label instead of starting the service again.
        setServiceRunning(true);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        service.onAccessibilityEvent(windowOf("com.example.maps", "com.example.maps.Main"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent change = broadcasts.get(broadcasts.size() - 1);
        assertEquals("BROADCAST_CHANGE_NOTIFICATION", change.getAction());
        assertEquals("지도", change.getStringExtra("app_name"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void delayBarStoresTheDelayThroughTheProviderOnlyWhileAppConnectIsOn() {
        MainActivity main = startMain();
        TextViewText value = () -> ((android.widget.TextView) main.findViewById(R.id.txt_delay_run2)).getText().toString();
        // With app connect off, dragging to 5 snaps back to 2 and shows the string46 toast, and
        // the stored delay still reads 2.
        drag(main.delaySeekBar, 5);
        assertEquals(2, main.delaySeekBar.getProgress());
        assertEquals(main.getString(R.string.string46), toastText());
        assertEquals(2, Prefs.getInt(app, "pref_delay_run", 2));

        enableAccessibility();
        // refreshAppConnectState reads the enabled services again, so the bar accepts drags
        // afterwards.
        main.refreshAppConnectState();
        drag(main.delaySeekBar, 5);
        // Each step shows as 100 ms, so 5 reads "500 ms" and is stored; 0 shows string45 instead
        // of a time.
        assertEquals("500 ms", value.get());
        assertEquals(5, Prefs.getInt(app, "pref_delay_run", 2));
        drag(main.delaySeekBar, 0);
        assertEquals(main.getString(R.string.string45), value.get());
        assertEquals(0, Prefs.getInt(app, "pref_delay_run", 2));
    }

    private interface TextViewText {
        /**
         * A small supplier used to read the delay label again after each drag.
         */
        String get();
    }
}
