/*
 * Full-width dialog that shows a web page with a caption, back and forward buttons and a close
 * button. It exposes a JavaScript object named callAndroid to the page. When the page calls
 * process with a package name and an app label, the call is posted to the dialog's handler as a
 * LaunchOrInstallTask. That task acts only while the WebView is on the host of the starting url.
 * Each finished page load refreshes the enabled state of the back and forward buttons.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import dorsalia.kim.ScreenOn.AppUtils;
import dorsalia.kim.ScreenOn.R;

public class WebViewDialog extends Dialog implements View.OnClickListener {

    public final String url;
    public WebView webView = null;
    public String title;
    public View backButton;
    public View nextButton;
    /**
     * JavaScript interface methods are called on a WebView background thread, so the bridge posts
     * its work here. Posted tasks then run on the looper of the thread that constructed the
     * dialog.
     */
    public final Handler handler = new Handler();

    public WebViewDialog(Context context, String url, String title) {
        super(context);
        this.url = url;
        this.title = title;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_view);
        Context context = getContext();
        Window window = getWindow();
        if (window != null) {
            int width = AppUtils.getScreenWidth(context);
            WindowManager.LayoutParams params = window.getAttributes();
            // The factor 100 * 1.0f / 100f leaves the width unchanged; for example, 1080 stays
            // 1080.
            params.width = (int)(width * 100 * 1.0f / 100f);
        }

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // backButton and nextButton are assigned later in onCreate but before loadUrl, so
                // they are set by the time any page finishes.
                backButton.setEnabled(webView.canGoBack());
                nextButton.setEnabled(webView.canGoForward());
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        findViewById(R.id.btn_go_back).setOnClickListener(this);
        backButton = findViewById(R.id.btnBack);
        nextButton = findViewById(R.id.btnNext);
        // Back and forward start hidden and disabled; only onPageFinished enables them.
        backButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setEnabled(false);
        nextButton.setEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode( true);
        webView.loadUrl(this.url);
        // Pages reach this bridge as window.callAndroid.
        webView.addJavascriptInterface(new JsBridge(), "callAndroid");

        TextView tv_caption = findViewById(R.id.txt_caption);
        tv_caption.setText(title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // History moves only when it is possible, so clicks with nothing to go back or forward to
        // are ignored.
        if (id == R.id.btnBack) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (id == R.id.btnNext) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (id == R.id.btn_go_back) {
            dismiss();
        }
    }

    /**
     * JsBridge lets LaunchOrInstallTask reach the starting url, the WebView and a context through
     * its dialog field.
     */
    public class JsBridge {
        // 바깥 다이얼로그 참조
        public final WebViewDialog dialog = WebViewDialog.this;

        @JavascriptInterface
        public void process(String packageName, String appLabel) {
            handler.post(new LaunchOrInstallTask(this, packageName, appLabel));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first and falls through to the default dialog
        // handling only when there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
