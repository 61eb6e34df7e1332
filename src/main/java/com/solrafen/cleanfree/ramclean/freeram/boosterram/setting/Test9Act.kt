/*
 * Shows a web page whose address is fetched from the backend through DataManager, inside a WebView
 * that has JavaScript, DOM storage and cookies turned on. initView sets the title and configures
 * the WebView, and initData loads the page once the fetch returns. A custom client logs every
 * navigation and tries to pass each link to an external app, and the WebView keeps the link only
 * when no app can take it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.android.skyunion.baseui.BaseActivity
import com.phonecooler.junk.BuildCfg
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp
import com.solrafen.cleanfree.ramclean.freeram.util.isRtlLayout
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.skyunion.android.base.coustom.widget.web.BrowserWebViewClient
import com.skyunion.android.base.utils.L
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class Test9Act : BaseActivity() {

    /**
     * When shouldOverrideUrlLoading returns true, the WebView stops its own load; when it returns
     * false, the WebView loads the URL itself.
     */
    private val webViewClient = object : BrowserWebViewClient(null) {
        private fun isIntentResolvable(intent: Intent): Boolean {
            val context = SolraFenApp.getInstance()
            val packageManager = context.packageManager
            // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT; one or more
            // matches makes the intent count as resolvable.
            val resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return resolveInfo.size > 0
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The event is logged on every navigation, before deciding who handles it.
            trackEvent("KeepFamily_JumpUrl")
            return handleUrl(url)
        }

        // Hands the link to an external app that can open it
        private fun handleUrl(url: String?): Boolean {
            // A null or empty URL returns false, so the WebView keeps it; the null check also lets
            // url be used as non-null below.
            if (TextUtils.isEmpty(url) || url == null) {
                return false
            }

            try {
                if (url.contains("http") && url.contains("https") &&
                        url.contains("ftp")) {
                    return false
                }
                val uri = Uri.parse(url)
                val host = uri.host
                val scheme = uri.scheme

                // URIs with no host or scheme stay in the WebView; for example, "mailto:x" parses
                // with no host.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                    return false
                }

                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing the component and selector leaves only the action, data and browsable
                // category to decide which activity can open the link.
                intent.component = null
                intent.selector = null
                // Returns true only after an external activity has been started; otherwise the
                // WebView loads the link.
                if (isIntentResolvable(intent)) {
                    startActivity(intent)
                    return true
                }
                return false
            } catch (e: Exception) {
                return false
            }

        }
    }

    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.blockNetworkImage = false
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = false
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptEnabled = true
        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            // Third-party cookies are allowed for this WebView, but only on Lollipop and newer.
            cookieManager.setAcceptThirdPartyCookies(findViewById<WebView>(R.id.webView), true)
        }

        findViewById<WebView>(R.id.webView).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        findViewById<WebView>(R.id.webView).requestFocus()
        findViewById<WebView>(R.id.webView).isFocusableInTouchMode = true
        // Applied only in debug builds on KitKat and newer.
        if (BuildCfg.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<WebView>(R.id.webView).isAlwaysDrawnWithCacheEnabled = true
        }

        // The client is attached last, after all settings and focus setup.
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keep_family
    }

    override fun initExtras() {

    }

    override fun initData() {
        // The page's address comes from the backend.
        DataManager.getInstance().fetchKeepFamilyApps()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    model.data?.url?.let { findViewById<WebView>(R.id.webView).loadUrl(it) }
                }, { L.log("keep family page: " + it.message) })
    }

    override fun initListener() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar?.setSubPageTitle(R.string.home_keepfamily_title)
        // In right-to-left layouts the subtitle is aligned to the end edge.
        if (isRtlLayout()) {
            titleBar?.subTitle?.gravity = Gravity.END
        }
        initWebView()
    }

    override fun onResume() {
        super.onResume()

    }
}
