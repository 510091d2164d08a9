/*
 * Drives MainActivity, ScreenOnService and NativeAdViewService under Robolectric to check the
 * banner, the rewarded ad that buys ad-free days, the encrypted stamp behind those days and the
 * native-ad overlay. Time moves only when the main looper is idled, so each test calls idle or
 * idleFor to let ad loads and delayed steps run. Stamps written through AdFileUtil before
 * startMain decide whether the banner appears.
 */
package dorsalia.kim.ScreenOn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import u1.f_2;
import u1.h_2;
import util.AdFileUtil;

/** The banner, the rewarded ad and its ad-free days, and the native-ad overlay. */
public class AdsTest extends AppTestBase {
    /**
     * Builds the expected ad-free end date as year-month-day with no zero padding; Calendar months
     * start at 0, hence the +1.
     */
    private static String dateIn(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerSitsInItsContainerSizedAndCentredByAdContainerViewAndPausesWithTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.findViewById(R.id.ad_view_container).isShown());
        h_2 banner = main.adBanner;
        assertSame(banner, main.adContainer.getChildAt(0));
        TextView ad = (TextView) banner.getChildAt(0);
        assertTrue(ad.getText().toString().contains(main.getString(R.string.ad_banner_main)));

        f_2 size = banner.getAdSize();
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(size.b(main), banner.getMeasuredWidth());
        assertEquals(size.a(main), banner.getMeasuredHeight());
        // Laying the banner out 100 pixels wider than its ad size leaves 50 pixels on each side,
        // so an ad left edge at 50 shows the ad is centred.
        banner.layout(0, 0, size.b(main) + 100, size.a(main));
        assertEquals(50, ad.getLeft());

        // Pausing and resuming the activity must flip the paused flag reached through the banner's
        // fields.
        controller.pause();
        assertTrue(banner.f.i.paused);
        controller.resume();
        assertFalse(banner.f.i.paused);
    }

    @Test
    public void rewardedAdAddsSevenDaysRemovesTheBannerAndShowsTheAdFreeDate() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_remove_ads).performClick();
        // The progress dialog is showing while the load is pending and is gone once idle lets the
        // reward arrive.
        assertTrue(main.progressDialog.isShowing());
        idle();
        assertNull(main.progressDialog);
        assertEquals(7, AdFileUtil.getWatchCount(main));
        assertEquals(main.getString(R.string.string32, 7), toastText());
        assertEquals(main.getString(R.string.string31, dateIn(7)), main.adInfoText.getText().toString());
        // Advances 500 ms so that any delayed banner removal has run before the banner and its
        // container are checked.
        idleFor(500);
        assertNull(main.adBanner);
        assertFalse(main.findViewById(R.id.ad_view_container).isShown());
    }

    @Test
    public void rewardNeverGoesPastThirtyDaysWhereTheLimitDialogAnswers() {
        // 26 days plus the reward's 7 would be 33, so the 30-day cap grants only 4, and the toast
        // reports 4.
        AdFileUtil.addWatchCount(app, 26);
        MainActivity main = startMain();
        main.findViewById(R.id.btn_remove_ads).performClick();
        idle();
        assertEquals(30, AdFileUtil.getWatchCount(main));
        assertEquals(main.getString(R.string.string32, 4), toastText());
        // At the 30-day cap, another tap answers with the limit dialog, which shows the cap.
        main.findViewById(R.id.btn_remove_ads).performClick();
        assertEquals(main.getString(R.string.string28) + "|" + main.getString(R.string.string29, 30), dialogText());
    }

    @Test
    public void failedRewardedLoadGrantsOneDay() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_remove_ads).performClick();
        // Going offline after the tap but before idle makes the pending load fail, and the failure
        // still grants one day.
        setOnline(false);
        idle();
        assertEquals(1, AdFileUtil.getWatchCount(main));
        assertEquals(main.getString(R.string.string32, 1), toastText());
        assertNull(main.progressDialog);
    }

    @Test
    public void removeAdsOfflineShowsTheOfflineDialog() {
        // When the device is offline before the tap, the offline dialog appears and no progress
        // dialog is created.
        setOnline(false);
        MainActivity main = startMain();
        main.findViewById(R.id.btn_remove_ads).performClick();
        assertEquals(main.getString(R.string.string26) + "|" + main.getString(R.string.string27), dialogText());
        assertNull(main.progressDialog);
    }

    @Test
    public void adFreeDaysAreStoredEncryptedAndTheNextStartShowsNoBanner() throws Exception {
        AdFileUtil.addWatchCount(app, 5);
        byte[] stamp = Files.readAllBytes(new File(AdFileUtil.getStampFilePath(app)).toPath());
        // A length that is a multiple of 16 shows the stamp is stored in whole cipher blocks.
        assertEquals(0, stamp.length % 16);
        // ISO_8859_1 maps each byte to one char, so an end-day number stored as plain text would
        // show up as a substring.
        assertFalse(new String(stamp, StandardCharsets.ISO_8859_1).contains(Long.toString(AdFileUtil.today() + 5)));

        MainActivity main = startMain();
        assertNull(main.adBanner);
        assertFalse(main.findViewById(R.id.ad_view_container).isShown());
        assertEquals(main.getString(R.string.string31, dateIn(5)), main.adInfoText.getText().toString());
    }

    @Test
    public void adFreeTimeThatHasEndedBringsTheBannerBack() {
        // With no stamp, adding -1 writes yesterday as the end day. That reads back as 0, so the
        // banner returns and the ad-free text is hidden.
        AdFileUtil.addWatchCount(app, -1);
        assertEquals(0, AdFileUtil.getWatchCount(app));
        MainActivity main = startMain();
        assertNotNull(main.adBanner);
        assertFalse(main.adInfoText.isShown());
    }

    @Test
    public void encryptedFileReadsBackWhatWasWrittenWithItsKeyOnly() {
        String path = new File(app.getFilesDir(), "encrypted").getPath();
        byte[] data = "twenty bytes of text".getBytes(StandardCharsets.US_ASCII);
        AppUtils.writeEncryptedFile(path, data, "key");
        // 20 bytes of input become 32 bytes on disk, which is two 16-byte blocks. Reading can
        // return more than was written, so only the first 20 bytes are compared.
        assertEquals(32, new File(path).length());
        assertArrayEquals(data, Arrays.copyOf(AppUtils.readEncryptedFile(path, "key"), data.length));
        // A different key decrypts to different bytes rather than returning nothing.
        assertFalse(Arrays.equals(data, Arrays.copyOf(AppUtils.readEncryptedFile(path, "other key"), data.length)));
    }

    @Test
    public void eachServiceStartCountsTheNativeAdDownAndStartsItsOverlayAtOne() {
        // Starting from 2, the first start command only counts down to 1. The second reaches 0 and
        // starts NativeAdViewService. The default of 30 is what getInt gives when no count is
        // stored.
        Prefs.putNativeAdCount(app, 2);
        ServiceController<ScreenOnService> service = Robolectric.buildService(ScreenOnService.class).create().startCommand(0, 1);
        assertEquals(1, Prefs.getInt(app, Prefs.PREF_NATIVE_AD_CNT, 30));
        assertNull(shadowOf(app).getNextStartedService());
        service.startCommand(0, 2);
        assertEquals(0, Prefs.getInt(app, Prefs.PREF_NATIVE_AD_CNT, 30));
        assertNotNull(nextStartedService(NativeAdViewService.class));
    }

    @Test
    public void adFreeDaysSkipTheNativeAdCount() {
        // While ad-free days remain, a start command leaves the count at 1 and starts no overlay.
        AdFileUtil.addWatchCount(app, 3);
        Prefs.putNativeAdCount(app, 1);
        Robolectric.buildService(ScreenOnService.class).create().startCommand(0, 1);
        assertEquals(1, Prefs.getInt(app, Prefs.PREF_NATIVE_AD_CNT, 30));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void nativeAdOverlayShowsTheAdAndItsCloseButtonAfterTwoAndAHalfSecondsClosesIt() {
        NativeAdViewService service = Robolectric.buildService(NativeAdViewService.class).create().get();
        idle();
        WindowManager windowManager = (WindowManager) app.getSystemService(WindowManager.class);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(service.rootView));
        TextView headline = service.rootView.findViewById(R.id.ad_headline);
        assertEquals("광고 " + app.getString(R.string.ad_native), headline.getText().toString());
        assertEquals(View.INVISIBLE, service.rootView.findViewById(R.id.ad_price).getVisibility());
        // Showing the ad resets the count to a value from 16 to 30.
        int count = Prefs.getInt(app, Prefs.PREF_NATIVE_AD_CNT, 0);
        assertTrue(count >= 16 && count <= 30);

        assertEquals(View.INVISIBLE, service.closeButton.getVisibility());
        // 2600 ms passes the two and a half seconds after which the close button becomes visible;
        // clicking it then stops the service.
        idleFor(2600);
        assertEquals(View.VISIBLE, service.closeButton.getVisibility());
        service.closeButton.performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nativeAdClickStopsTheOverlayAfterTheAdOpens() {
        NativeAdViewService service = Robolectric.buildService(NativeAdViewService.class).create().get();
        idle();
        service.rootView.findViewById(R.id.ad_call_to_action).performClick();
        // A click on the call to action does not stop the service at once; the service stops
        // within the next 1500 ms.
        assertFalse(shadowOf(service).isStoppedBySelf());
        idleFor(1500);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nativeAdOfflineRetriesTwiceThenStops() {
        setOnline(false);
        NativeAdViewService service = Robolectric.buildService(NativeAdViewService.class).create().get();
        idle();
        // Offline, every load fails, and the service gives up with adRetryCount at 4, no nativeAd
        // and itself stopped.
        assertEquals(4, service.adRetryCount);
        assertNull(service.nativeAd);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
