/*
 * Posts a payload taken from the launching intent to a payment gateway inside a WebView, then
 * watches for the gateway's callback page and reports the result. findViews must set the web view
 * and payload before activityLoaded runs, or activityLoaded returns without loading anything. When
 * the callback page finishes, the page's HTML is sent through a JavaScript bridge. The bridge
 * looks for "Failure" or "Success" in it and shows a matching dialog that redirects to
 * HomeActivity. A shared flag, set by the page client and used up by the bridge, limits this to
 * one result per callback page.
 */
package com.ta.jaws.View.LoadMoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bouncycastle.util.encoders.Base64;

public final class LoadMoneyWV extends BaseActivity {
    private WebView webView;
    private String payloadData;
    /**
     * Set to true only after the callback page finishes loading, and cleared at each page start.
     * This means HTML from any other page, or a repeated call, is ignored by the bridge.
     */
    private final AtomicBoolean resultRequested = new AtomicBoolean(false);

    @SuppressLint("JavascriptInterface")
    @Override
    public void activityLoaded() {
        String data = payloadData;

        // The payload's UTF-8 bytes are Base64-encoded, and the result becomes the POST body sent
        // to the gateway.
        byte[] base64 = Base64.encode(data != null ? data.getBytes(StandardCharsets.UTF_8) : null);

        // Without the view found in findViews there is nothing to load into, so the method stops
        // here.
        if (webView == null) {
            return;
        }

        webView.setWebViewClient(new WebViewClient());

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setBuiltInZoomControls(false);
        // Resources are served from the cache when present and fetched from the network otherwise.
        s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        s.setDisplayZoomControls(false);

        // The gateway address is a setting (jaws.gatewayUrl), like the backend address
        webView.postUrl(System.getProperty("jaws.gatewayUrl", "https://payments.example/") + "MobileHandler", base64);
        webView.getSettings().setJavaScriptEnabled(true);

        // Passing true also clears cached files on disk, and clearHistory empties the back-forward
        // list for this view.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // Exposed to the page as window.HtmlViewer
        webView.addJavascriptInterface(new PaymentResultBridge(this), "HtmlViewer");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Any new navigation cancels a pending result request, so a bridge call that
                // arrives after leaving the callback page is dropped.
                resultRequested.set(false);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The URL is matched case-insensitively as a substring, so a URL ending in
                // "/rrp_callbackhandler.aspx?id=1" matches.
                if (url.toLowerCase(Locale.ROOT).contains("RRP_CallbackHandler.aspx".toLowerCase(Locale.ROOT))) {
                    // Hand the callback page's HTML to the bridge to read the payment result
                    if (webView != null) {
                        resultRequested.set(true);
                        // The injected script wraps the document's inner HTML in html tags and
                        // passes it as one string to the bridge's processHTML.
                        webView.loadUrl(
                                "javascript:window.HtmlViewer.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true tells the WebView the
                // app has handled the navigation itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public final class PaymentResultBridge {
        private final Context cntx;

        public PaymentResultBridge(Context cntx) {
            this.cntx = cntx;
        }

        public final Context getCntx() {
            return cntx;
        }

        @JavascriptInterface
        public final void processHTML(String html) {
            // compareAndSet uses up the flag atomically, so only the first call after a callback
            // page proceeds. Later calls return here until another callback page finishes.
            if (html == null || !resultRequested.compareAndSet(true, false)) {
                return;
            }
            // The page calls in on the web view's bridge thread; the toast and dialog need the UI thread
            runOnUiThread(() -> {
                // The check is case-sensitive and "Failure" is tested first, so HTML containing
                // both words is reported as a failure. If neither word appears, no dialog is shown
                // and the page stays open.
                if (html.indexOf("Failure") != -1) {
                    Toast.makeText(cntx, "Failure", Toast.LENGTH_LONG).show();
                    Dialogs.INSTANCE.showWarningAlertwithRedirect(
                            LoadMoneyWV.this,
                            LoadMoneyWV.this.getString(R.string.failure),
                            LoadMoneyWV.this.getString(R.string.rpploadmoneyfailed),
                            LoadMoneyWV.this.getString(R.string.dismiss),
                            HomeActivity.class,
                            false, true);
                } else if (html.indexOf("Success") != -1) {
                    Toast.makeText(
                            cntx,
                            LoadMoneyWV.this.getString(R.string.successful),
                            Toast.LENGTH_LONG).show();
                    Dialogs.INSTANCE.showSuccessAlertwithRedirect(
                            LoadMoneyWV.this,
                            LoadMoneyWV.this.getString(R.string.success),
                            LoadMoneyWV.this.getString(R.string.loadmoneytowallet),
                            LoadMoneyWV.this.getString(R.string.ok),
                            HomeActivity.class,
                            false);
                }
            });
        }
    }

    @Override
    public void findViews() {
        webView = findViewById(R.id.webView_loadMoney);
        // The payload is read from the "datas" string extra of the launching intent.
        payloadData = getIntent().getStringExtra("datas");
    }

    @Override
    public int getView() {
        return R.layout.activity_load_money_wv;
    }

    @Override
    public String pageTitle() {
        return this.getString(R.string.credit_debit_netbanking);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back and opens the cancel prompt. Every item
        // returns true, so it counts as handled.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        try {
            this.viewPaused();
            super.onPause();
            if (this.getSa() != null) {
                this.getSa().dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            viewResumed(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            viewStopped(this);
            super.onStop();
            if (this.getSa() != null) {
                this.getSa().dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void intializeEditableFields() {}

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It asks the user to confirm cancelling the
        // transaction, and the dialog redirects to HomeActivity.
        Dialogs.INSTANCE.showWarningAlertwithRedirect(
                LoadMoneyWV.this,
                LoadMoneyWV.this.getString(R.string.areYouSure),
                LoadMoneyWV.this.getString(R.string.doyouwanttocanceltrxn),
                LoadMoneyWV.this.getString(R.string.yes_do_it),
                HomeActivity.class,
                true, true);
    }

}
