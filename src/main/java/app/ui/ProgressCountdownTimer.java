/*
 * Countdown that fills the service's progress bar, then hides the bar and shows an enabled close
 * button.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import dorsalia.kim.ScreenOn.NativeAdViewService;

public class ProgressCountdownTimer extends CountDownTimer {
    public final NativeAdViewService service;
    public ProgressCountdownTimer(NativeAdViewService service, long totalMs, long tickMs) {
      super(totalMs, tickMs);
      this.service = service;
    }
    @Override
    public void onFinish() {
      service.closeButton.setEnabled(true);
      service.closeButton.setVisibility(View.VISIBLE);
      service.progressBar.setVisibility(View.INVISIBLE);
    }
    /**
     * Progress is elapsed time measured against a fixed 2500 ms, which matches only a 2500 ms
     * total. With 1000 ms left, the bar shows 1500.
     */
    @Override
    public void onTick(long millisUntilFinished) {
      // 경과 시간 = 2500ms - 남은 시간
      service.progressBar.setProgress((int) (2500L - millisUntilFinished));
    }
  }
