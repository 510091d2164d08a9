/*
 * Packages one of three deferred UI actions as a Runnable that can be posted to a handler. Kind 0
 * refreshes the activity's ad-remaining text. Kind 1 opens the system accessibility settings
 * through the activity's result launcher. Any other kind stops the listener's service.
 */
package app.ui;

import android.content.Intent;

import dorsalia.kim.ScreenOn.MainActivity;
import dorsalia.kim.ScreenOn.NativeAdViewService;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public ActionTask(MainActivity activity, int kindCode) { kind = kindCode; target = activity; }
    /**
     * This constructor always sets kind to 2, so run takes the default branch and stops the
     * service.
     */
    public ActionTask(NativeAdViewService.ServiceListener view) { kind = 2; target = view; }
    @Override
    public final void run() {
      switch (kind) {
        case 0: ((MainActivity) target).refreshAdRemainingText(); break;

        case 1:
          MainActivity activity = (MainActivity) target;
          Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
          activity.permissionLauncher.launch(intent, null);
          break;

        default:
          NativeAdViewService.ServiceListener view = (NativeAdViewService.ServiceListener) target;
          view.service.stopSelf();
          break;
      }
    }
  }
