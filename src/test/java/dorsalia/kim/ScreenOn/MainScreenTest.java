/*
 * Robolectric tests that drive MainActivity and AdminActivity, by clicking views found by id and
 * by sending Back key events. Each test then checks what followed: the next activity start the
 * application shadow recorded, the latest dialog, a toast, or a stored preference. startMain,
 * toastText, dialogText, setOnline and idle come from AppTestBase and are shared by every test.
 * The admin-key test changes the JVM default time zone. restoreTimeZone therefore puts back the
 * zone captured when the test instance was built, and JUnit builds a fresh instance for each test,
 * so that capture always comes before the change.
 */
package dorsalia.kim.ScreenOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.ui.WebViewDialog;
import util.AdFileUtil;

/** Display settings, review, share, my apps, the admin mode and screen, and back twice to exit. */
public class MainScreenTest extends AppTestBase {
    private final TimeZone timeZone = TimeZone.getDefault();

    /**
     * JUnit runs this even when the test failed, so a zone left at the admin offset cannot shift
     * the clock that later tests read.
     */
    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Takes the oldest activity start recorded on the application shadow and removes it, so two
     * calls in a row see two different starts; the result is null when nothing is queued.
     */
    private Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Casts the most recently shown dialog, of any kind, to AlertDialog, so callers use it only
     * right after an AlertDialog has appeared.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void displaySettingsOpensTheDisplaySettings() {
        startMain().findViewById(R.id.btn_display_setting).performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, nextStartedActivity().getAction());
    }

    @Test
    public void reviewOpensThisAppsMarketPageOrSaysNoMarketHandlesIt() {
        MainActivity main = startMain();
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException instead of being recorded, so the first click takes the
        // no-market path and must show the string54 toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btn_review_and_rate).performClick();
        assertEquals(main.getString(R.string.string54), toastText());

        // Registering a ResolveInfo for exactly this market URI lets the second click start it,
        // and the started intent's data must equal that URI.
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        main.findViewById(R.id.btn_review_and_rate).performClick();
        assertEquals(market.getData(), nextStartedActivity().getData());
    }

    @Test
    public void shareOpensAChooserWithTheAppNameMessageAndStoreLink() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_share).performClick();
        // The chooser wraps the send intent under EXTRA_INTENT; its text is the app name, a
        // newline, string53, a blank line and the store link, so for a package p it ends with
        // "details?id=p".
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(main.getString(R.string.app_name) + "\n" + main.getString(R.string.string53)
                + "\n\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(), text);
    }

    @Test
    public void myAppsOfflineShowsTheOfflineDialog() {
        // Offline is set before the screen starts; My Apps must then show a dialog whose
        // dialogText equals string26 and string27 joined by a bar.
        setOnline(false);
        MainActivity main = startMain();
        main.findViewById(R.id.btn_my_apps).performClick();
        assertEquals(main.getString(R.string.string26) + "|" + main.getString(R.string.string27), dialogText());
    }

    @Test
    public void myAppsPageBridgeLaunchesAnInstalledAppOrOpensTheMarketForAMissingOneButServesNoOtherSite() {
        // A launcher activity is registered for com.example.maps only, so the package manager can
        // resolve a launch for it while com.example.missing stays uninstalled.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, launcher);
        MainActivity main = startMain();
        main.findViewById(R.id.btn_my_apps).performClick();
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.string51), ((TextView) dialog.findViewById(R.id.txt_caption)).getText().toString());
        assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().contains(app.getPackageName()));
        // The page's "callAndroid" interface is taken from the WebView shadow and called directly,
        // as script in the page would call it, with a package name and a display name.
        WebViewDialog.JsBridge bridge = (WebViewDialog.JsBridge) shadowOf(dialog.webView).getJavascriptInterface("callAndroid");

        bridge.process("com.example.maps", "지도");
        idle();
        // For an installed package the confirm text begins with the display name and 실행, and its
        // positive button must start the registered maps component.
        assertTrue(dialogText().startsWith("지도 실행|"));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(maps, nextStartedActivity().getComponent());

        bridge.process("com.example.missing", "없는 앱");
        idle();
        // For a missing package the text begins with the name and 설치, and confirming opens the
        // market page for that package id.
        assertTrue(dialogText().startsWith("없는 앱 설치|"));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.missing", nextStartedActivity().getDataString());

        // pushEntryToHistory makes another site the WebView's current page; the same call must
        // then show nothing, so the latest alert has to stay the very object kept here.
        AlertDialog last = latestAlert();
        shadowOf(dialog.webView).pushEntryToHistory("http://elsewhere.example/page.html");
        bridge.process("com.example.maps", "지도");
        idle();
        assertSame(last, latestAlert());
    }

    /** The admin taps must total the current minute: the clock's zone is set so that it reads 23. */
    private void tapTwentyThree(MainActivity main) {
        // Two taps on btn_1, then three on btn_2, in this order, and then btn_admin; the callers
        // expect the key dialog next.
        for (int id : new int[]{R.id.btn_1, R.id.btn_1, R.id.btn_2, R.id.btn_2, R.id.btn_2}) {
            main.findViewById(id).performClick();
        }
        main.findViewById(R.id.btn_admin).performClick();
    }

    private void enterKey(String key) {
        // The shadow's getView gives the dialog's custom view, which is taken to be the EditText;
        // the key is then confirmed with the positive button.
        AlertDialog dialog = latestAlert();
        ((EditText) shadowOf(dialog).getView()).setText(key);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void adminTapsMatchingTheMinuteAskTheKeyAndTheRightOneOpensAdminFromTheNextStart() {
        // Waits while the seconds read 58 or 59, so the minute read next is still the clock's
        // minute when the taps are checked; a rollover in between would make 23 miss.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            AppUtils.sleepQuietly(500);
        }
        int minute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
        // The offset is (23 - m + 60) % 60 whole minutes, so the local minute reads 23. For UTC
        // minute 40 the offset is 43 minutes, and 40 + 43 = 83, which reads as minute 23. An
        // offset under an hour never changes the seconds.
        TimeZone.setDefault(new SimpleTimeZone((23 - minute + 60) % 60 * 60_000, "admin"));
        MainActivity main = startMain();
        tapTwentyThree(main);
        // A wrong key must leave admin mode off, and the taps are made again before the right key
        // is tried.
        enterKey("wrong");
        assertFalse(Prefs.getBoolean(app, Prefs.PREF_ADMIN_MODE, false));
        tapTwentyThree(main);
        enterKey("20190609");
        assertTrue(Prefs.getBoolean(app, Prefs.PREF_ADMIN_MODE, false));

        // A newly started main screen reads the stored flag: the admin button shows "admin", and
        // its click goes straight to AdminActivity without taps or a key.
        MainActivity next = startMain();
        assertEquals("admin", ((TextView) next.findViewById(R.id.btn_admin)).getText().toString());
        next.findViewById(R.id.btn_admin).performClick();
        assertEquals(AdminActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminButtonsSwitchTestAdsRemoveTheMenuSwitchLogcatAndDeleteTheAdFreeStamp() {
        Prefs.putBoolean(app, Prefs.PREF_ADMIN_MODE, true);
        AdFileUtil.addWatchCount(app, 3);
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        // The test-ads button stores true under "pref_test_ads", relabels itself to offer real
        // ads, and shows an alert whose message starts with the test-ads notice.
        admin.findViewById(R.id.btn_test_ads).performClick();
        assertTrue(Prefs.getBoolean(app, "pref_test_ads", false));
        assertEquals("실제 광고로 설정", admin.testAdsText.getText().toString());
        assertTrue(((TextView) latestAlert().findViewById(R.id.message)).getText().toString().startsWith("테스트 광고로 설정되었습니다."));

        admin.findViewById(R.id.btn_remove_admin_menu).performClick();
        // The default passed here is true, so the check also fails if the key was removed rather
        // than stored as false.
        assertFalse(Prefs.getBoolean(app, Prefs.PREF_ADMIN_MODE, true));
        // debugEnabled is static, so the test saves it, requires the button to invert it, and puts
        // the old value back for later tests in the same JVM.
        boolean logcat = AppUtils.debugEnabled;
        admin.findViewById(R.id.btn_logcat_on).performClick();
        assertEquals(!logcat, AppUtils.debugEnabled);
        AppUtils.debugEnabled = logcat;

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The remove button must delete the stamp file at AdFileUtil's path, and a main screen
        // started afterwards must hold a non-null adBanner.
        admin.findViewById(R.id.btn_remove_free_ad).performClick();
        assertFalse(new File(AdFileUtil.getStampFilePath(app)).exists());
        assertNotNull(startMain().adBanner);
    }

    @Test
    public void backTwiceWithinTheIntervalClosesTheMainScreen() {
        MainActivity main = startMain();
        // The first Back press shows the string43 toast and keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.string43), toastText());
        assertFalse(main.isFinishing());
        // Moving lastBackPressTime 1300 ms into the past makes the next press arrive 1300 ms after
        // it. That press must not finish, so the allowed gap is under 1300 ms. It also restarts
        // the timing, which is why the third press, made at once, finishes.
        main.lastBackPressTime -= 1300;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
