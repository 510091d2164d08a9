/*
 * Loads one native ad through the Google Mobile Ads classes and, when told to show it, fills a
 * NativeAdView layout and adds it as an overlay window centered on the screen. Loading starts in
 * onCreate. The listener's e() callback, or c() once its retries run out, broadcasts
 * SHOW_NATIVE_AD, and ActionReceiver turns that broadcast into a handleAction call on this
 * service. handleAction either shows the ad with a progress countdown and a hidden close button,
 * or stops the service when nativeAd is null. The service owns rootView, the timer, the receiver
 * and nativeAd and releases them in onDestroy, which runs after stopSelf.
 */
package dorsalia.kim.ScreenOn;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import app.ui.ActionTask;
import app.ui.AdCleanupTask;
import app.ui.ProgressCountdownTimer;
import app.ui.ReloadCallback;

import u1.j_2;
import u1.l_2;
import u1.n_2;
import u1.p_2;

import u2.cl;
import u2.el;
import u2.gl;
import u2.hk;
import u2.io;
import u2.on;
import u2.pk;
import u2.pn;
import u2.pq;
import u2.rw;
import u2.vn;
import u2.wl;
import u2.wn;
import u2.yy;
import u2.zy;

public class NativeAdViewService extends Service implements View.OnClickListener {

    public static final int NO_ID = 0;

    public WindowManager windowManager;
    /**
     * Overlay placement is built once in onCreate and reused by each addView in handleAction.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Inflated overlay content; handleAction is the only place it is added to the window, and
     * onDestroy removes it.
     */
    public View rootView              = null;
    public ProgressBar progressBar    = null;

    public CountDownTimer timer       = null;
    public ActionReceiver receiver    = null;
    /**
     * While this is non-null, loadNativeAd does nothing. handleAction shows the overlay only when
     * it is non-null and otherwise stops the service. onDestroy resets it to null.
     */
    public g2.b_2 nativeAd      = null;
    /**
     * Number of load attempts so far, starting at 1. c() retries while the value before
     * incrementing is below 3, so a failing ad is requested three times in all: failures at 1 and
     * 2 retry, and the failure at 3 gives up.
     */
    public int adRetryCount           = 1;

    public View closeButton = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // starts a fresh load.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.logDebug("NativeAd", "NativeAdViewService::onCreate()");

        l_2.a(this);

        ArrayList<String> testDeviceIds = new ArrayList<>();
        // A fixed test-device id is always included; this device's id is added only when test ads
        // are enabled.
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");

        boolean enableTestAds = false;
        try {
            // Any failure reading the preference counts as test ads being disabled.
            enableTestAds = Prefs.getBoolean(this, "pref_test_ads", false);
        }
        catch (Exception e) {
            enableTestAds = false;
        }
        // The id added here is the upper-case MD5 of ANDROID_ID, computed by AppUtils.md5.
        if(enableTestAds)
            testDeviceIds.add(AppUtils.md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase());

        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.clear();
        deviceIds.addAll(testDeviceIds);

        // The id list is handed over through n_2 to l_2.b before any ad is requested below.
        l_2.b(new n_2(-1, -1, null, deviceIds));

        // Registered before loading starts so the SHOW_NATIVE_AD broadcast from the listener is
        // received. Delivery is on the main thread, so it is handled only after onCreate has
        // returned and rootView exists.
        receiver = new ActionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SHOW_NATIVE_AD");
        registerReceiver(receiver, intentFilter);

        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        // From Android O apps can no longer use TYPE_SYSTEM_ALERT for overlays, so
        // TYPE_APPLICATION_OVERLAY is used there; both types need the draw-over-other-apps
        // permission.
        int overlayType = (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, while touches on the
        // overlay itself still reach it.
        layoutParams =new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                overlayType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.OPAQUE);

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        // Load Native Ad
        loadNativeAd();

        // rootView & controllers
        rootView = LayoutInflater.from(this).inflate(R.layout.service_native_ad, null);
        // The close button stops the service through onClick; handleAction hides it when the ad is
        // shown.
        closeButton = rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    @Override
    public void onDestroy() {

        AppUtils.logDebug("NativeAd", "NativeAdViewService::onDestroy()");

        // The receiver must be unregistered before the service goes away; otherwise the system
        // reports a leaked receiver.
        receiver.clearAbortBroadcast();
        unregisterReceiver(receiver);

        if(timer != null)
            timer.cancel();

        // removeView throws if rootView was never added, which happens when the ad was never
        // shown, so that exception is ignored.
        try {
            if(rootView != null) {
                windowManager.removeView(rootView);
                rootView = null;
            }
        }
        catch (Exception e) { }

        // After casting nativeAd to yy, its a.p() is called. A RemoteException there is only
        // logged so teardown continues, and the field is then cleared.
        if(nativeAd != null) {
            yy nativeAdImpl = (yy)nativeAd;
            try {
                nativeAdImpl.a.p();
            } catch (RemoteException e) {
                d.d_2.j("", e);
            }
            nativeAd = null;
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the close button uses this listener. Stopping the service leads to onDestroy, which
        // removes the overlay.
        switch (view.getId()) {
            case R.id.btn_close:
                stopSelf();
                break;
        }
    }

    public void loadNativeAd() {

        // Keeps an ad that is already held from being replaced, including when a retry comes after
        // one was stored.
        if(nativeAd != null)
            return ;

        AppUtils.logDebug("NativeAd", "NativeAdViewService::loadNativeAd()");
        final String adUnitId = getString(R.string.ad_native);

        boolean enableTestAds = false;
        try {
            enableTestAds = Prefs.getBoolean(this, "pref_test_ads", false);
        }
        catch (Exception e) {
            enableTestAds = false;
        }
        final String testAdId      = "ca-app-pub-3940256099942544/1044960115";

        // With test ads enabled, the fixed test unit id replaces the app's own unit id from
        // resources.
        final String actualAdId = enableTestAds ? testAdId : adUnitId;

        // ad loader builder for the chosen ad unit
        el clientFactory = gl.f.b;
        rw adapterCreator = new rw();
        // builder is configured step by step below. Each setter can throw RemoteException, which
        // is only logged, so loading still goes ahead with whatever was set.
        wl builder = (wl) new cl(clientFactory, this, actualAdId, adapterCreator, 0).d(this, false);

        ReloadCallback loadedListener = new ReloadCallback(this);
        try {
            builder.F2(new zy(loadedListener));
        } catch (RemoteException e) {
            d.d_2.m("Failed to add google native ad listener", e);
        }

        // Both e() and the final c() end in SHOW_NATIVE_AD, leaving handleAction to decide between
        // showing the ad and stopping the service.
        u1.b_2 adListener = new ServiceListener(this) {
            @Override
            public void e() {
                sendBroadcast(new Intent("SHOW_NATIVE_AD"));
            }

            @Override
            public void b() {
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one. AdCleanupTask runs 1500 ms later.
                new Handler().postDelayed(new AdCleanupTask(this), 1500);
            }

            @Override
            public void c(j_2 error) {
                AppUtils.logDebug("NativeAd", error.toString());

                // Post-increment: at count 2 the test compares 2 < 3 and retries, leaving 3, so
                // the next failure broadcasts instead.
                if (adRetryCount++ < 3) {
                    // The 500 ms pause blocks the thread this callback runs on before the new
                    // request starts.
                    AppUtils.sleepQuietly(500);
                    loadNativeAd();
                }
                else {
                    // With no ad stored, handleAction answers this broadcast by stopping the
                    // service.
                    sendBroadcast(new Intent("SHOW_NATIVE_AD"));
                }
            }

            @Override
            public void q() {
                // ActionTask is likewise posted to run 1500 ms later.
                new Handler().postDelayed(new ActionTask(this), 1500);
            }
        };

        try {
            builder.r3(new hk(adListener));
        } catch (RemoteException e) {
            d.d_2.m("Failed to set AdListener.", e);
        }

        // adLoader is assigned on both paths, so the load step below always has a loader.
        u1.d_2 adLoader;
        try {
            adLoader = new u1.d_2(this, builder.b(), pk.a);
        } catch (RemoteException e) {
            d.d_2.j("Failed to build AdLoader.", e);
            wn fallbackLoader = new wn();
            adLoader = new u1.d_2(this, new vn(fallbackLoader), pk.a);
        }

        p_2.a_2 adOptionsBuilder = new p_2.a_2();
        adOptionsBuilder.a = true;
        p_2 adOptions = new p_2(adOptionsBuilder);
        try {
            builder.B3(new pq(4, false, -1, false, 1, new io(adOptions), false, 0));
        } catch (RemoteException e) {
            d.d_2.m("Failed to specify native ad options", e);
        }

        on requestBuilder = new on();

        // The request always carries the fixed test-device id, whatever pref_test_ads says.
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

        pn req = new pn(requestBuilder);

        try {
            // Starts the request; results come back through the listeners registered on builder
            // above.
            adLoader.c.e0(adLoader.a.a(adLoader.b, req));
        } catch (RemoteException e) {
            d.d_2.j("Failed to load ad.", e);
        }
    }

    /**
     * The ad listener of this service; ActionTask and AdCleanupTask stop the service through it.
     */
    public static class ServiceListener extends u1.b_2 {
        public final NativeAdViewService service;

        public ServiceListener(NativeAdViewService service) {
            this.service = service;
        }
    }

    public static class ActionReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registered receiver does not keep the service reachable by itself;
         * once the reference is cleared, onReceive does nothing.
         */
        public final WeakReference<NativeAdViewService> serviceRef;

        public ActionReceiver(NativeAdViewService service) {
            super();
            this.serviceRef = new WeakReference<NativeAdViewService>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null intents and null or empty actions are ignored.
            if(intent == null)
                return;

            final String action = intent.getAction();

            if(action == null || action.isEmpty())
                return;

            final NativeAdViewService service = serviceRef.get();
            if(service != null) {
                // Any exception while showing the ad, such as adding rootView a second time, stops
                // the service, and onDestroy then removes rootView if it was added.
                try {
                    service.handleAction(action);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    service.stopSelf();
                }
            }
        }
    }

    /**
     * Only SHOW_NATIVE_AD is handled; other actions are ignored.
     */
    public void handleAction(String action) {

        AppUtils.logDebug("NativeAd", "NativeAdViewService::Receiver::onReceive() action[%s]", action);

        if(action.equals("SHOW_NATIVE_AD")) {
            if(nativeAd != null) {
                // Each asset view is registered with the NativeAdView first, so the getters below
                // return them.
                NativeAdView nativeAdView = rootView.findViewById(R.id.native_ad_view);
                nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));

                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
                nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
                nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

                AppUtils.logDebug("NativeAd", "NativeAdViewService::populateNativeAdView()");
                MediaView mediaView      = nativeAdView.getMediaView();

                TextView headlineView    = (TextView)nativeAdView.getHeadlineView();
                TextView bodyView        = (TextView)nativeAdView.getBodyView();
                TextView callToActionView = (TextView)nativeAdView.getCallToActionView();
                ImageView iconView        = (ImageView)nativeAdView.getIconView();
                TextView priceView       = (TextView)nativeAdView.getPriceView();
                RatingBar starRatingView = (RatingBar)nativeAdView.getStarRatingView();
                TextView storeView       = (TextView)nativeAdView.getStoreView();
                TextView advertiserView  = (TextView)nativeAdView.getAdvertiserView();

                // Each asset follows the same rule: a missing view is skipped, a null value hides
                // the view with INVISIBLE so the layout keeps its space, and otherwise the view is
                // shown and filled.
                if (mediaView != null) {
                    if (nativeAd.a() == null) {
                        mediaView.setVisibility(View.INVISIBLE);
                    } else {
                        mediaView.setVisibility(View.VISIBLE);
                        mediaView.setMediaContent(nativeAd.a());
                    }
                }

                if (headlineView != null) {
                    // Text assets are read from member a through the yy cast, and a
                    // RemoteException is treated as no value.
                    yy nativeAdImpl = (yy)nativeAd;
                    String headline;
                    try {
                        headline = nativeAdImpl.a.b();
                    } catch (RemoteException e) {
                        d.d_2.j("", e);
                        headline = null;
                    }
                    if (headline == null) {
                        headlineView.setVisibility(View.INVISIBLE);
                    } else {
                        headlineView.setVisibility(View.VISIBLE);
                        String headlineText;
                        try {
                            headlineText = nativeAdImpl.a.b();
                        } catch (RemoteException e) {
                            d.d_2.j("", e);
                            headlineText = null;
                        }
                        headlineView.setText(headlineText);
                    }
                }

                if (bodyView != null) {
                    yy nativeAdImpl = (yy)nativeAd;
                    String body;
                    try {
                        body = nativeAdImpl.a.f();
                    } catch (RemoteException e) {
                        d.d_2.j("", e);
                        body = null;
                    }
                    if (body == null) {
                        bodyView.setVisibility(View.INVISIBLE);
                    } else {
                        bodyView.setVisibility(View.VISIBLE);
                        String bodyText;
                        try {
                            bodyText = nativeAdImpl.a.f();
                        } catch (RemoteException e) {
                            d.d_2.j("", e);
                            bodyText = null;
                        }
                        bodyView.setText(bodyText);
                    }
                }

                if (callToActionView != null) {
                    yy nativeAdImpl = (yy)nativeAd;
                    String callToAction;
                    try {
                        callToAction = nativeAdImpl.a.j();
                    } catch (RemoteException e) {
                        d.d_2.j("", e);
                        callToAction = null;
                    }
                    if (callToAction == null) {
                        callToActionView.setVisibility(View.INVISIBLE);
                    } else {
                        callToActionView.setVisibility(View.VISIBLE);
                        String callToActionText;
                        try {
                            callToActionText = nativeAdImpl.a.j();
                        } catch (RemoteException e) {
                            d.d_2.j("", e);
                            callToActionText = null;
                        }
                        callToActionView.setText(callToActionText);
                    }
                }

                if (iconView != null) {
                    yy nativeAdImpl = (yy)nativeAd;
                    // The icon is hidden when c is null; otherwise the drawable in c.b is shown.
                    if (nativeAdImpl.c == null) {
                        iconView.setVisibility(View.INVISIBLE);
                    } else {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(nativeAdImpl.c.b);
                    }
                }

                if (priceView != null) {
                    yy nativeAdImpl = (yy)nativeAd;
                    String price;
                    try {
                        price = nativeAdImpl.a.m();
                    } catch (RemoteException e) {
                        d.d_2.j("", e);
                        price = null;
                    }
                    if (price == null) {
                        priceView.setVisibility(View.INVISIBLE);
                    } else {
                        priceView.setVisibility(View.VISIBLE);
                        String priceText;
                        try {
                            priceText = nativeAdImpl.a.m();
                        } catch (RemoteException e) {
                            d.d_2.j("", e);
                            priceText = null;
                        }
                        priceView.setText(priceText);
                    }
                }

                if (starRatingView != null) {
                    // The rating shown is b() as a float; a null b() hides the stars.
                    if (nativeAd.b() == null) {
                        starRatingView.setVisibility(View.INVISIBLE);
                    } else {
                        starRatingView.setVisibility(View.VISIBLE);
                        starRatingView.setRating(nativeAd.b().floatValue());
                    }
                }

                if (storeView != null) {
                    yy nativeAdImpl = (yy)nativeAd;
                    String store;
                    try {
                        store = nativeAdImpl.a.i();
                    } catch (RemoteException e) {
                        d.d_2.j("", e);
                        store = null;
                    }
                    if (store == null) {
                        storeView.setVisibility(View.INVISIBLE);
                    } else {
                        storeView.setVisibility(View.VISIBLE);
                        String storeText;
                        try {
                            storeText = nativeAdImpl.a.i();
                        } catch (RemoteException e) {
                            d.d_2.j("", e);
                            storeText = null;
                        }
                        storeView.setText(storeText);
                    }
                }

                if (advertiserView != null) {
                    yy nativeAdImpl = (yy)nativeAd;
                    String advertiser;
                    try {
                        advertiser = nativeAdImpl.a.h();
                    } catch (RemoteException e) {
                        d.d_2.j("", e);
                        advertiser = null;
                    }
                    if (advertiser == null) {
                        advertiserView.setVisibility(View.INVISIBLE);
                    } else {
                        advertiserView.setVisibility(View.VISIBLE);
                        String advertiserText;
                        try {
                            advertiserText = nativeAdImpl.a.h();
                        } catch (RemoteException e) {
                            d.d_2.j("", e);
                            advertiserText = null;
                        }
                        advertiserView.setText(advertiserText);
                    }
                }

                // The ad is bound only after every asset view has been registered and filled.
                nativeAdView.setNativeAd(nativeAd);

                // setting Layout
                windowManager.addView(rootView, layoutParams);

                // The countdown lasts 2500 ms and ticks every 50 ms, 50 ticks in all. The progress
                // bar's max is set to the same 2500.
                final int adDuration = 2500;
                // nextInt(15) gives 0 to 14, so adCount ranges from 16 to 30; e.g. nextInt
                // returning 4 gives 15 + 5 = 20, which Prefs.putNativeAdCount then stores.
                final int adCount = 15 + (new Random().nextInt(15) + 1);

                AppUtils.logDebug("NativeAd", "Native Ad reman [%d]", adCount);
                Prefs.putNativeAdCount(this, adCount);

                // The close button stays hidden when the countdown starts.
                closeButton.setVisibility(View.INVISIBLE);

                progressBar.setMax(adDuration);

                // Cancelling any earlier timer first means only one countdown drives this progress
                // bar.
                if(timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new ProgressCountdownTimer(this, adDuration, 50);
                timer.start();
            }
            else {
                // There is no ad to show, so the service ends.
                stopSelf();
            }
        }
    }
}
