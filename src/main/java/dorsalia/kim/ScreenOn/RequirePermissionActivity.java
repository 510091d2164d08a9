/*
 * Asks the user for the draw-over-other-apps permission named by the permission extra, and treats
 * a missing extra as that permission. OK opens the system overlay settings page for this package
 * with request code 100. When the user returns, onActivityResult starts ScreenOnService if
 * Settings.canDrawOverlays now allows it, and finishes in either case. Cancel simply finishes.
 */
package dorsalia.kim.ScreenOn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class RequirePermissionActivity extends Activity implements View.OnClickListener {

    public String permission = "";

    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This may be null when the starter passed no extra; each check below treats null like
        // SYSTEM_ALERT_WINDOW.
        this.permission = getIntent().getStringExtra("permission");

        setContentView(R.layout.activity_require_permission);
        // Touches outside the window do not close it, so only the buttons or the settings result
        // end the activity.
        setFinishOnTouchOutside(false);

        messageView = findViewById(R.id.message);

        if(this.permission == null || this.permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            // Html.fromHtml with flags 0 uses the legacy mode and needs API 24.
            Spanned message = Html.fromHtml(getString(R.string.string02), 0);

            messageView.setText(message);

            // The cancel button is made visible only in the overlay case; its click handler is set
            // either way below.
            View btn = this.findViewById(R.id.btnCancel);
            btn.setVisibility(View.VISIBLE);
        }

        View btn = this.findViewById(R.id.btnOk);
        btn.setOnClickListener(this);

        btn = this.findViewById(R.id.btnCancel);
        btn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // 100 is the request code onClick uses for the overlay settings screen.
            case 100:
                final int apiLevel = Build.VERSION.SDK_INT;

                if(Settings.canDrawOverlays(this)) {
                    // From Build.VERSION_CODES.O startForegroundService is necessary.
                    if(Build.VERSION_CODES.O <= apiLevel)
                        startForegroundService(new Intent(this, ScreenOnService.class));
                    else
                        startService(new Intent(this, ScreenOnService.class));
                }
                finish();
                break;
            // Request code 200 just finishes the activity.
            case 200:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String message = messageView.getText().toString();
        switch(v.getId()) {
            case R.id.btnOk:
                if(this.permission == null || this.permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                    try {
                        // The package: URI opens this app's own permission page instead of the
                        // list of all apps.
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
                        startActivityForResult(intent, 100);
                    } catch(Exception e) {
                        // If no activity can handle the settings intent, the same message is shown
                        // in an alert instead.
                        AppUtils.showHtmlAlertWithTitle(this, "Required Permission", getString(R.string.string02));
                    }
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
