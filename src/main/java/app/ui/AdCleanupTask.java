/*
 * Runnable that tears down ads. For an activity it destroys and hides the banner, then empties and
 * hides the native ad container. For a service listener it stops that service.
 */
package app.ui;

import android.view.View;

import dorsalia.kim.ScreenOn.MainActivity;
import dorsalia.kim.ScreenOn.NativeAdViewService;

public final class AdCleanupTask implements Runnable {
    public final int kind;
    public final Object target;
    public AdCleanupTask(MainActivity activity) { kind = 0; target = activity; }
    public AdCleanupTask(NativeAdViewService.ServiceListener view) { kind = 1; target = view; }
    @Override
    public final void run() {
      switch (kind) {
        case 0:
          MainActivity activity = (MainActivity) target;
          if (activity.adBanner != null)
          {
            try {
              // Exceptions from a() are swallowed so that the banner is still hidden and released
              // when that call fails.
              activity.adBanner.a();
            } catch (Exception localException) {
            }
            activity.adBanner.setVisibility(View.GONE);
            // Nulling each field makes a second run skip its block, so each view is cleaned up at
            // most once.
            activity.adBanner = null;
          }

          if (activity.adContainer != null)
          {
            activity.adContainer.removeAllViews();
            activity.adContainer.setVisibility(View.GONE);
            activity.adContainer = null;
          }
          break;

        default:
          NativeAdViewService.ServiceListener view = (NativeAdViewService.ServiceListener) target;
          view.service.stopSelf();
          break;
      }
    }
  }
