/*
 * Shows the decoded content of one scanned code and offers actions that fit its kind. The Barcode
 * arrives as a serializable intent extra put there by start. It is read lazily and wrapped once in
 * ParsedBarcode, which every action reads from. initView chooses which action rows are visible
 * from the code's format and schema, while initListener wires a click handler to every row whether
 * or not it is shown. Most actions launch other activities through startIntentSafely; the Wi-Fi
 * connect is an Rx subscription kept in disposables and cleared on finish or release.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode

import android.app.SearchManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.widget.UpdateVipKidView
import com.example.barcodescanner.extension.orFalse
import com.google.zxing.BarcodeFormat
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.Barcode
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.ParsedBarcode
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.schema.BarcodeSchema
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.BarcodeParser
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.wifiConnector
import com.solrafen.cleanfree.ramclean.freeram.util.ClipboardHelper
import com.solrafen.cleanfree.ramclean.freeram.util.CommonUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getSupportedUris
import com.solrafen.cleanfree.ramclean.freeram.util.extension.addTo
import com.solrafen.cleanfree.ramclean.freeram.util.extension.lazyInit
import com.skyunion.android.base.utils.L

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CleanScanTextResultAct : BaseActivity() {
    /**
     * Starts at 1 and is overwritten in initView from the "from" extra, which defaults to 2 when
     * absent; a value of 2 hides the history button on the title bar, and start passes 1 unless
     * told otherwise.
     */
    private var source = 1
    /**
     * Throws IllegalArgumentException on first access when the extra is missing or is not a
     * Barcode; that first access happens in initView through parsedBarcode, so a launch without
     * start fails while the page is being set up.
     */
    private val barcode by lazyInit {
        intent?.getSerializableExtra(BARCODE_KEY) as? Barcode
            ?: throw IllegalArgumentException("No barcode passed")
    }

    /**
     * Parsed once on first use, so the visibility choices and every click handler work from the
     * same parse.
     */
    private val parsedBarcode by lazyInit { ParsedBarcode(barcode) }
    private val clipboardManager by lazyInit { getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    /**
     * Holds the pending Wi-Fi connect subscription so onStop or releaseResources can dispose of
     * it.
     */
    private val disposables = CompositeDisposable()

    private fun connectToWifi() {
        // Null fields become empty strings, and a null hidden flag becomes false, before being
        // passed on; observeOn moves the completion toast and the error toast onto the main
        // thread.
        wifiConnector.connect(
            this,
            parsedBarcode.networkAuthType.orEmpty(),
            parsedBarcode.networkName.orEmpty(),
            parsedBarcode.networkPassword.orEmpty(),
            parsedBarcode.isNetworkHidden.orFalse(),
            parsedBarcode.eapAnonymousIdentity.orEmpty(),
            parsedBarcode.eapIdentity.orEmpty(),
            parsedBarcode.eapMethod.orEmpty(),
            parsedBarcode.eapPhase2Method.orEmpty()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { ToastUtils.show(R.string.WiFiSafety_Connecting) },
                Consumer {
                    ToastUtils.show(R.string.set_email_error)
                })
            .addTo(disposables)
    }

    private fun copyWifiName() {
        copyToClipboard(parsedBarcode.networkName.orEmpty())
        ToastUtils.show(R.string.SafeScanner_Copied_txt)
    }

    private fun copyWifiPassword() {
        copyToClipboard(parsedBarcode.networkPassword.orEmpty())
        ToastUtils.show(R.string.SafeScanner_Copied_txt)
    }

    private fun openWifiSettings() {
        startIntentSafely(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    private fun webSearch() {
        // Uses the URL when one was parsed, else the raw text, so a plain-text code with no URL is
        // searched by its whole text.
        val url = parsedBarcode.url.orEmpty()
        val displayText = if (TextUtils.isEmpty(url)) parsedBarcode.text else url
        val intent = Intent(Intent.ACTION_WEB_SEARCH)
        intent.putExtra(SearchManager.QUERY, displayText)
        startIntentSafely(intent)
    }

    private fun addBookmark() {
        // A null result means no app was found for bookmarks, and the method stops with the no-app
        // toast.
        val uriList = getSupportedUris(this, "/bookmarks")
        L.log("书签支持uri:$uriList")
        if (uriList == null) {
            ToastUtils.show(R.string.SafeScanner_NoApp_Avaliable_txt)
            return
        }
        // Tries each supported URI in order and returns after the first insert intent that some
        // activity resolves; the toast after the loop shows only when none of them did.
        for (uri in uriList) {
            val intent = Intent(Intent.ACTION_INSERT, Uri.parse(uri))
            intent.putExtra("title", parsedBarcode.title.orEmpty())
            intent.putExtra("url", parsedBarcode.url.orEmpty())
            if (startIntentSafely(intent)) {
                return
            }
        }
        ToastUtils.show(R.string.SafeScanner_NoApp_Avaliable_txt)
    }

    private fun searchAmazon() {
        // Uri.encode escapes the barcode text for the query, so "a b" becomes "a%20b"; the same
        // URL is passed as both arguments to the in-app browser.
        val url = "https://www.amazon.com/s?k=${Uri.encode(parsedBarcode.text)}"
        SolraFenBrowser.start(this, url, url)
    }

    private fun dialNumber(number: String?) {
        // A null number yields "tel:", which still opens the dialer, only with no number filled
        // in.
        startIntentWithUri(Intent.ACTION_DIAL, "tel:${number.orEmpty()}")
    }

    /**
     * 广告
     */
    private fun bindAdViews() {
        findViewById<RelativeLayout>(R.id.layoutAd)
        findViewById<UpdateVipKidView>(R.id.updateVipKidView)
    }

    private fun copyToClipboard(text: String) {
        // The clip gets an empty label; only the text matters to the paste target.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", text))
    }

    private fun sendSms(number: String?) {
        // A null number gives "sms:", so the messaging app opens without a recipient; the parsed
        // body, or an empty one, goes in as sms_body.
        val uri = Uri.parse("sms:${number.orEmpty()}")
        val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra("sms_body", parsedBarcode.smsBody.orEmpty())
        }
        startIntentSafely(intent)
    }

    override fun initView() {
        // Must run before the source check at the end of this method, which decides whether the
        // history button stays.
        source = intent.getIntExtra("from", 2)
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Home_SafeScanner_title_txt)
        titleBar.setPageRightBtn(this, R.drawable.ic_historyrecord, -1)
        bindAdViews()
        // Prefers the formatted text when it is non-empty and falls back to the raw text; the
        // generic copy action uses the same choice.
        findViewById<TextView>(R.id.tv_text)?.text =
            parsedBarcode.formattedText.takeIf { !it.isNullOrEmpty() } ?: parsedBarcode.text
        CommonUtils.setLogoText(this, R.string.virus_poweredby_txt, findViewById<TextView>(R.id.tv_logo))


        // The five listed formats are treated as two-dimensional codes and get schema-specific
        // actions; every other format is treated as a linear barcode.
        when (parsedBarcode.format) {
            // 二维码
            BarcodeFormat.QR_CODE, BarcodeFormat.MAXICODE, BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417
                -> {
                // Wi-Fi codes get connect, settings and two copy rows; bookmarks get open link,
                // add bookmark and copy; phone codes get dial, message and copy; any other schema
                // gets web search and copy.
                when (parsedBarcode.schema) {
                    BarcodeSchema.WIFI -> {
                        findViewById<LinearLayout>(R.id.llyOperationWifi1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationWifi2).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationWifiNameCopy).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationWifiPwdCopy).visibility =
                            View.VISIBLE
                    }
                    BarcodeSchema.BOOKMARK -> {
                        findViewById<LinearLayout>(R.id.llyOperationOpenLink).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationAddBookmark).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationOpenCopy).visibility =
                            View.VISIBLE
                    }
                    BarcodeSchema.PHONE -> {
                        findViewById<LinearLayout>(R.id.llyOperationPhone).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationMessages).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llyOperationOpenCopy).visibility =
                            View.VISIBLE
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.lly_operation_open_browser).visibility =
                            View.VISIBLE

                        findViewById<LinearLayout>(R.id.llyOperationOpenCopy).visibility =
                            View.VISIBLE
                    }
                }
                // 操作项

                when (parsedBarcode.schema) {
                    BarcodeSchema.WIFI -> {

                    }
                    else -> {

                    }
                }
            }
            // 条形码
            else -> {
                // Linear barcodes always get the product search, web search and copy rows,
                // whatever their schema.
                findViewById<LinearLayout>(R.id.llyOperationAmazon).visibility = View.VISIBLE
                // 浏览器打开
                findViewById<LinearLayout>(R.id.lly_operation_open_browser).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.llyOperationOpenCopy).visibility = View.VISIBLE
            }
        }

        // When opened with source 2, the history button is removed from the title bar.
        if (2 == source) {
            titleBar.setPageRightGone()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_scancode_text_result

    override fun initListener() {
        // 浏览器打开
        findViewById<LinearLayout>(R.id.lly_operation_open_browser).setOnClickListener {
            webSearch()
            if (BarcodeParser.isBarcode(barcode)) {

            }
        }
        // 复制
        findViewById<LinearLayout>(R.id.llyOperationOpenCopy).setOnClickListener {
            // Picks what to copy by schema: the URL for bookmarks, the number for phone codes,
            // otherwise the same text shown on screen.
            val copyData = when (parsedBarcode.schema) {
                BarcodeSchema.BOOKMARK -> {
                    parsedBarcode.url
                }
                BarcodeSchema.PHONE -> {
                    parsedBarcode.phone
                }
                else -> {
                    parsedBarcode.formattedText.takeIf { !it.isNullOrEmpty() } ?: parsedBarcode.text
                }
            }
            // Goes through ClipboardHelper rather than copyToClipboard; if getInstance returns
            // null, nothing is copied but the copied toast still shows.
            ClipboardHelper.getInstance(this)?.copyText(null, copyData)
            ToastUtils.show(R.string.SafeScanner_Copied_txt)
            if (TextUtils.isEmpty(if (BarcodeParser.isBarcode(barcode)) "Barcode-Copy" else "")) {
                when (parsedBarcode.schema) {
                    else -> {

                    }
                }
            }

        }
        // amazon
        findViewById<LinearLayout>(R.id.llyOperationAmazon).setOnClickListener {
            searchAmazon()
        }
        // connect to wifi
        findViewById<LinearLayout>(R.id.llyOperationWifi1).setOnClickListener {
            connectToWifi()
        }
        // open wifi settings
        findViewById<LinearLayout>(R.id.llyOperationWifi2).setOnClickListener {
            openWifiSettings()
        }
        // copy wifi name
        findViewById<LinearLayout>(R.id.llyOperationWifiNameCopy).setOnClickListener {
            copyWifiName()
        }
        // copy wifi password
        findViewById<LinearLayout>(R.id.llyOperationWifiPwdCopy).setOnClickListener {
            copyWifiPassword()

        }
        // open link
        findViewById<LinearLayout>(R.id.llyOperationOpenLink).setOnClickListener {
            // Opens the parsed URL in the in-app browser, passing an empty string when the code
            // had no URL.
            SolraFenBrowser.start(this, parsedBarcode.url.orEmpty(), parsedBarcode.url.orEmpty())

        }
        // add bookmark
        findViewById<LinearLayout>(R.id.llyOperationAddBookmark).setOnClickListener {
            addBookmark()

        }
        // phone
        findViewById<LinearLayout>(R.id.llyOperationPhone).setOnClickListener {
            // Dials the number parsed from the code; dialNumber turns a null into an empty tel:
            // URI.
            dialNumber(parsedBarcode.phone)

        }
        // messages
        findViewById<LinearLayout>(R.id.llyOperationMessages).setOnClickListener {
            sendSms(parsedBarcode.phone)
        }
    }

    override fun onPageRightBtnClick() {
        // Opened by the right-hand title-bar button, which initView hides when source is 2.
        SolraFenScanHistoryAct.start(this)
    }

    override fun initData() {
    }

    override fun onStop() {
        super.onStop()
        // On a stop, disposables are cleared only when the activity is finishing. A stop caused by
        // backgrounding leaves a pending Wi-Fi connect subscribed; destroy clears it.
        if (isFinishing) {
            disposables.clear()
        }
    }

    override fun releaseResources() {
        // Clears disposables on release, covering stops that did not happen while finishing.
        disposables.clear()
    }

    companion object {
        private const val BARCODE_KEY = "BARCODE_KEY"

        /**
         * The only path in this class that supplies both extras the activity reads; from defaults
         * to 1, which keeps the history button visible.
         */
        fun start(context: Context, barcode: Barcode, from: Int = 1) {
            val starter = Intent(context, CleanScanTextResultAct::class.java)
                .putExtra(BARCODE_KEY, barcode)
                .putExtra("from", from)
            context.startActivity(starter)
        }
    }

    private fun startIntentSafely(intent: Intent): Boolean {
        // NEW_TASK is added to every intent launched through this method, including the dial, SMS,
        // search and settings intents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checks that an activity can handle the intent before starting it, so an unhandled intent
        // ends in the no-app toast and a false return; addBookmark relies on that return to stop
        // at the first URI that works.
        return if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            true
        } else {
            ToastUtils.show(R.string.SafeScanner_NoApp_Avaliable_txt)
            false
        }
    }

    private fun startIntentWithUri(action: String, uri: String) {
        // Parses the string into a Uri and hands the resulting intent to startIntentSafely, so an
        // unhandled URI also ends in the no-app toast.
        startIntentSafely(Intent(action, Uri.parse(uri)))
    }
}
