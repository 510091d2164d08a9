/*
 * Serves two hosts. As an activity result callback it makes MainActivity refresh its app
 * connection state. As an EventSource callback it stores a loaded native ad on
 * NativeAdViewService.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import events.EventSource;
import dorsalia.kim.ScreenOn.MainActivity;
import dorsalia.kim.ScreenOn.NativeAdViewService;

public final class ReloadCallback implements ActivityResultCallback, EventSource.Callback {
    public final Object host;
    public ReloadCallback(MainActivity activity) { host = activity; }
    public ReloadCallback(NativeAdViewService service) { host = service; }
    @Override
    public void onActivityResult(Object result) { ((MainActivity) host).refreshAppConnectState(); }
    @Override
    public void onNativeAdLoaded(g2.b_2 nativeAd) { ((NativeAdViewService) host).nativeAd = nativeAd; }
  }
