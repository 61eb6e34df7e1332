/*
 * Shows a web page from the url extra, with JavaScript and DOM storage on. A progress bar shows
 * while a page loads, and the back key steps through the page history. The WebViewClient keeps
 * http and https links inside and hands any other scheme to an activity through openOutside. start
 * builds the intent either for this screen or for an outside viewer. The WebView stays in webView
 * until releaseResources destroys it and clears the field.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The in-app browser: a page under the title bar. Web links stay in it; other links (mail, phone,
 * store...) go to the app that handles them.
 */
class SolraFenBrowser : BaseActivity() {
    /**
     * Null when the layout has no web_view and after releaseResources; every use checks for that.
     */
    private var webView: WebView? = null

    override fun getLayoutId(): Int = R.layout.activity_browser

    override fun initView() {
        initTitleBar()
        // A missing title leaves the title bar blank.
        titleBar.setSubPageTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        val progress = findViewById<ProgressBar>(R.id.progress_bar)
        webView = findViewById<WebView>(R.id.web_view)?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                // True only when the link is not web and some app took it. A tel: link opened by
                // the dialer gives true. An https link, or a non-web link that no app can take,
                // gives false, and the WebView loads it itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                    !isWebUrl(url) && openOutside(url)

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    progress.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    progress.visibility = View.GONE
                }
            }
        }
    }

    override fun initData() {
        val url = intent.getStringExtra(EXTRA_URL)
        // With no url there is nothing to show, so the screen closes at once.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView?.loadUrl(url)
    }

    override fun onBackPressed() {
        val web = webView
        // Back goes through the page history first and leaves the screen only when there is none.
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun releaseResources() {
        webView?.destroy()
        // Cleared so that onBackPressed and later calls skip the destroyed WebView.
        webView = null
    }

    /**
     * Gives false when no activity matches the url's ACTION_VIEW intent.
     */
    private fun openOutside(url: String): Boolean = try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        /**
         * A case-sensitive prefix test, so only lower-case schemes count as web.
         */
        private fun isWebUrl(url: String): Boolean =
            url.startsWith("http://") || url.startsWith("https://")

        /**
         * Opens the url titled title. newTask is for a context that is no activity; external hands
         * the url to the phone's browser instead.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, title: String?, url: String?, newTask: Boolean = false, external: Boolean = false) {
            // On the external path the title is unused, and a null url becomes an empty Uri handed
            // to whatever app takes ACTION_VIEW.
            val intent = if (external) {
                Intent(Intent.ACTION_VIEW, Uri.parse(url ?: ""))
            } else {
                Intent(context, SolraFenBrowser::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            }
            // An activity started from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added there even when newTask is false.
            if (newTask || context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No browser app on the device: nothing opens.
            }
        }
    }
}
