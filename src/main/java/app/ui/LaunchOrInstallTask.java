/*
 * Runs on the dialog's handler after the page calls the JavaScript bridge. It offers to open the
 * app with the given package if that app can be launched, and otherwise offers its store page.
 * Either choice goes through a confirm dialog whose Korean title and HTML-formatted message are
 * built from the app label.
 */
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
      // Only a page of the dialog's own site may ask to launch or install an app.
      if (!Uri.parse(bridge.dialog.url).getHost().equals(Uri.parse(bridge.dialog.webView.getUrl()).getHost()))
        return;
      Context context = bridge.dialog.getContext();
      PackageManager pm = context.getPackageManager();
      // A null launch intent means the package is not installed or has no launcher activity, and
      // that selects the install branch.
      Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
      // Any exception while building or showing the dialog is caught and ignored, so a failed
      // request ends silently.
      try {
        String title; String message; Runnable okAction;
        if (launchIntent != null)
        {
          okAction = () -> { context.startActivity(launchIntent); };
          title = String.format("%s 실행", appLabel);
          message = String.format("확인을 누르면 <font color='#192048'>%s</font>를 실행합니다.", appLabel);
        }
        else
        {
          // MarketOpenTask receives the package name as its url argument and builds the store link
          // from it.
          okAction = new MarketOpenTask(packageName, context);
          title = String.format("%s 설치", appLabel);
          message = String.format("<font color='#192048'>%s</font>가 설치되어있지 않습니다.<br>확인을 누르면 <font color='#192048'>%s</font> 설치화면으로 이동합니다.", appLabel, appLabel);
        }
        AppUtils.showAlertDialog(
                context,
                title,
                message,
                "확인",
                "취소",
                okAction,
                null);
      } catch (Exception ignore) {
      }
    }
  }
