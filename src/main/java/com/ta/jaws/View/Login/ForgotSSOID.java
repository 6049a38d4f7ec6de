/*
 * Shows the forgot-ID web page in a WebView with JavaScript and zoom enabled, and routes back
 * presses through the page history.
 */
package com.ta.jaws.View.Login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;

public final class ForgotSSOID extends BaseActivity {

    private WebView webView;

    @Override
    public void findViews() {
        webView = findViewById(R.id.forgot_ssoid_wv);
    }

    @Override
    public int getView() {
        return R.layout.activity_forgot_ssoid;
    }

    @Override
    public String pageTitle() {
        return this.getString(R.string.forgotssoid);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // The WebView comes from findViews; without it the screen stays empty.
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://login.example/forgot");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
    }

    @Override
    public void onBackPressed() {
        // Steps back through visited pages first and only leaves the screen once there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
