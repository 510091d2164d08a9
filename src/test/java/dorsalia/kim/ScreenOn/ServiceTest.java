/*
 * Robolectric tests for the keep-screen-on service. The main switch and the home-screen widget
 * start and stop ScreenOnService, a missing overlay permission routes through
 * RequirePermissionActivity, and a broadcast rewrites the foreground notification. WidgetHost is
 * installed through @Config so that updates a provider sends by ComponentName reach widgets made
 * with createWidget. The service is built by hand from the intent the click recorded.
 * AppTestBase's setServiceRunning is set true before that build and false before the destroy.
 */
package dorsalia.kim.ScreenOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The service switch, the overlay-permission request and the widget. */
@Config(shadows = ServiceTest.WidgetHost.class)
public class ServiceTest extends AppTestBase {
    /** Robolectric's widget host updates widgets by id only; a launcher updates a provider's widgets too. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Forwards an update addressed to a provider to every widget id that provider owns, so
         * getViewFor shows what the app last sent through the ComponentName form.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private ImageView widgetButton(int widget) {
        // Reads widget_button from the view Robolectric inflated for this widget id, which
        // reflects the last RemoteViews applied to it.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_button);
    }

    private String notificationTitle(ScreenOnService service) {
        // Title of the notification the service last passed to startForeground; this throws a
        // NullPointerException if none has been posted yet.
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void serviceSwitchStartsTheServiceWhichTurnsSwitchAndWidgetOnThenStopsIt() {
        // Overlay drawing is allowed, so the switch click starts the service rather than the
        // permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ScreenOnWidgetProvider.class, R.layout.widget_layout);
        MainActivity main = startMain();
        main.findViewById(R.id.btn_service).performClick();
        Intent started = nextStartedService(ScreenOnService.class);
        assertNotNull(started);

        setServiceRunning(true);
        // The service is built from the very intent the click sent, then created and given one
        // start command with flags 0 and start id 1.
        ServiceController<ScreenOnService> service = Robolectric.buildService(ScreenOnService.class, started).create().startCommand(0, 1);
        idle();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(main.getString(R.string.string10), notificationTitle(service.get()));
        assertEquals(main.getString(R.string.string01), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        WindowManager windowManager = (WindowManager) app.getSystemService(WindowManager.class);
        // The overlay view must be attached to the window manager with zero width and
        // FLAG_KEEP_SCREEN_ON, so it takes no screen space while the flag keeps the display awake.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(service.get().overlayView));
        WindowManager.LayoutParams overlay = (WindowManager.LayoutParams) service.get().overlayView.getLayoutParams();
        assertEquals(0, overlay.width);
        assertTrue((overlay.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // After the start, the main switch, its icon and the widget button all show the on state.
        assertTrue(main.serviceSwitch.isChecked());
        assertEquals(R.drawable.service_on, drawableOf(main.serviceIcon));
        assertEquals(R.drawable.widget_on, drawableOf(widgetButton(widget)));

        // A second click must stop the service; the switch, icon and widget are expected back off
        // only after the service is destroyed.
        main.findViewById(R.id.btn_service).performClick();
        assertEquals(ScreenOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        setServiceRunning(false);
        service.destroy();
        idle();
        assertFalse(main.serviceSwitch.isChecked());
        assertEquals(R.drawable.service_off, drawableOf(main.serviceIcon));
        assertEquals(R.drawable.widget_off, drawableOf(widgetButton(widget)));
    }

    @Test
    public void serviceSwitchWithoutOverlayPermissionOpensTheRequest() {
        // Without overlay permission the click must open RequirePermissionActivity and start no
        // service at all.
        ShadowSettings.setCanDrawOverlays(false);
        startMain().findViewById(R.id.btn_service).performClick();
        assertEquals(RequirePermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void overlayRequestOpensTheSettingsAndStartsTheServiceOnceGranted() {
        // The activity is given SYSTEM_ALERT_WINDOW under the "permission" extra; its message must
        // match string02 rendered from HTML, and Cancel is shown.
        Intent intent = new Intent(app, RequirePermissionActivity.class).putExtra("permission", Manifest.permission.SYSTEM_ALERT_WINDOW);
        RequirePermissionActivity activity = Robolectric.buildActivity(RequirePermissionActivity.class, intent).setup().get();
        assertEquals(Html.fromHtml(activity.getString(R.string.string02), 0).toString(), activity.messageView.getText().toString());
        assertTrue(activity.findViewById(R.id.btnCancel).isShown());

        // OK asks, for a result, for the overlay settings page of package:<package name>.
        activity.findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        // The permission is granted before the result comes back as RESULT_CANCELED, yet the
        // service must start and the activity finish, so the outcome rests on the permission state
        // at return, not on the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNotNull(nextStartedService(ScreenOnService.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlayRequestCancelClosesWithoutStarting() {
        // Built with no intent, so there is no permission extra; Cancel must only finish and start
        // nothing.
        RequirePermissionActivity activity = Robolectric.buildActivity(RequirePermissionActivity.class).setup().get();
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void widgetButtonTogglesTheServiceThroughRequestStartStopReceiver() {
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ScreenOnWidgetProvider.class, R.layout.widget_layout);
        // A fresh widget is drawn off, and tapping its button must lead to a ScreenOnService
        // start.
        assertEquals(R.drawable.widget_off, drawableOf(widgetButton(widget)));
        widgetButton(widget).performClick();
        idle();
        assertNotNull(nextStartedService(ScreenOnService.class));

        setServiceRunning(true);
        // With the service marked running, an explicit APPWIDGET_UPDATE to the provider must
        // redraw the button on, and the next tap must stop the service.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, ScreenOnWidgetProvider.class));
        idle();
        assertEquals(R.drawable.widget_on, drawableOf(widgetButton(widget)));
        widgetButton(widget).performClick();
        idle();
        assertEquals(ScreenOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void changeNotificationBroadcastRepostsTheNotificationWithTheLinkedApp() {
        ScreenOnService service = Robolectric.buildService(ScreenOnService.class).create().startCommand(0, 1).get();
        // With app_name the title gains "(name - 연동)" after string10; a broadcast without the
        // extra must restore the plain title.
        app.sendBroadcast(new Intent("BROADCAST_CHANGE_NOTIFICATION").putExtra("app_name", "지도"));
        idle();
        assertEquals(app.getString(R.string.string10) + "(지도 - 연동)", notificationTitle(service));
        app.sendBroadcast(new Intent("BROADCAST_CHANGE_NOTIFICATION"));
        idle();
        assertEquals(app.getString(R.string.string10), notificationTitle(service));
    }
}
