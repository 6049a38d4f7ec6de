/*
 * Shows the help and FAQ web page inside a WebView, keeping a progress dialog up until the first
 * page finishes loading. setupWebView configures the view, installs a client that sends tel,
 * mailto and wa.me links to other apps and loads every other link in place. It then picks a test
 * or live URL based on the application id. The back key closes the activity rather than stepping
 * back through web history.
 */
package com.ta.jaws.View.Home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ta.jaws.BuildConfig;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;

/*
    This activity will display help and faq page from webpage
 */

class HelpandfaqWV : BaseActivity() {

    var webView: WebView? = null
    var progressDialog: ProgressDialog? = null
    var helpUrl: String? = null

    override fun getView(): Int {
            return R.layout.activity_helpandfaq_wv
        }

    override fun findViews() {
        webView = findViewById(R.id.webView_helpfaq)
    }

    override fun activityLoaded() {
        // Setup runs only if the view was found in the layout.
        webView?.let {
            setupWebView(it)
        }
    }

    override fun intializeEditableFields() {

    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * Finishing here skips WebView history, so a single back press leaves the page however deep
     * the user has browsed.
     */
    override fun onBackPressed() {
        finish()
    }

    //User Defined Functions--------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun pageTitle(): String {
        return getString(R.string.helpfaq)
    }


    private fun setupWebView(mWebView: WebView?) {
        // Wide viewport plus overview mode fits the page to the screen width; pinch zoom is
        // enabled while the on-screen zoom buttons are hidden.
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.builtInZoomControls = true
        mWebView?.settings?.displayZoomControls = false
        mWebView?.settings?.useWideViewPort = true
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.loadWithOverviewMode = true
        // LOAD_NO_CACHE fetches content from the network on every load rather than using cached
        // copies.
        mWebView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView?.settings?.domStorageEnabled = true

        // The dialog appears before any URL is loaded and is closed only by onPageFinished;
        // touches outside it do not close it.
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(getString(R.string.loading))
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()

        mWebView?.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                // onPageFinished fires for every page, so the isShowing check makes every call
                // after the first do nothing.
                if (progressDialog?.isShowing == true)
                    progressDialog?.dismiss()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                Toast.makeText(this@HelpandfaqWV, "Error:$description", Toast.LENGTH_SHORT).show()
            }

            // Every branch returns true, so the WebView never navigates by itself; ordinary links
            // are loaded explicitly through loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url?.startsWith("tel:") == true) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                } else if (url?.startsWith("mailto:") == true) {
                    val intent =
                        Intent(
                            Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto",
                                "",
                                null
                            )
                        )
                    // The recipient is everything after the first colon of the mailto link, and
                    // subject and body come from string resources.
                    intent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf(url.substring(url.indexOf(":") + 1))
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.jawsfeedback))
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_feedback))
                    try {
                        startActivity(
                            Intent.createChooser(
                                intent,
                                getString(R.string.sendEmailUsing)
                            )
                        )
                    } catch (ex: Exception) {
                        // If the chooser cannot be started, the user sees a toast instead.
                        Toast.makeText(
                            this@HelpandfaqWV,
                            getString(R.string.noEmailAppsInstalled),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else if (url?.startsWith("https://wa.me") == true) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    try {
                        val pm = packageManager
                        // Restricting the intent to the com.whatsapp package means only that app
                        // can handle it; if it is missing, startActivity throws and the exception
                        // is caught and printed, so nothing opens.
                        intent.setPackage("com.whatsapp")
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } else {
                    if (url != null) {
                        view?.loadUrl(url)
                    }
                }
                return true
            }
        }

        // The app ids "com.ta.jawsStaging" and "com.ta.jawsUAT" (ignoring case) get the test host,
        // and every other id gets the live host.
        helpUrl = if (BuildConfig.APPLICATION_ID.equals(
                "com.ta.jawsStaging", true
            ) || BuildConfig.APPLICATION_ID.equals(
                "com.ta.jawsUAT", true
            )
        )
            "https://help-test.example/Help_FAQ/Jan_HelpFAQ.aspx"
        else
            "https://help.example/FAQ/Help_FAQ.aspx"

        helpUrl?.let { mWebView?.loadUrl(it) }
    }

}
//User Defined Functions ENDS------------------------------------------------------------------------------------------------------------------------------------------------------------
