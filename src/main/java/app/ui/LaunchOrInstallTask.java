package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import dorsalia.kim.ScreenOn.AppUtils;

public final class LaunchOrInstallTask implements Runnable {
    public final WebViewDialog.JsBridge bridge;
    public final String packageName;
    public final String appLabel;
    public LaunchOrInstallTask(WebViewDialog.JsBridge bridge, String packageName, String appLabel) {
      this.bridge = bridge;
      this.packageName = packageName;
      this.appLabel = appLabel;
    }
    @Override
    public final void run() {
      WebViewDialog.JsBridge b = bridge;
      String pkg = packageName;
      String label = appLabel;
      // Only a page of the dialog's own site may ask to launch or install an app.
      if (!Uri.parse(b.dialog.url).getHost().equals(Uri.parse(b.dialog.webView.getUrl()).getHost()))
        return;
      Context context = b.dialog.getContext();
      PackageManager pm = context.getPackageManager();
      Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
      try {
        String title; String message; Runnable okAction;
        if (launchIntent != null)
        {
          okAction = () -> { context.startActivity(launchIntent); };
          title = String.format("%s 실행", label);
          message = String.format("확인을 누르면 <font color='#192048'>%s</font>를 실행합니다.", label);
        }
        else
        {
          okAction = new MarketOpenTask(pkg, context);
          title = String.format("%s 설치", label);
          message = String.format("<font color='#192048'>%s</font>가 설치되어있지 않습니다.<br>확인을 누르면 <font color='#192048'>%s</font> 설치화면으로 이동합니다.", label, label);
        }
        AppUtils.showAlertDialog(
                context,
                title,
                message,
                "확인",
                "취소",
                okAction,
                (Runnable) null);
      } catch (Exception ignore) {
      }
    }
  }
