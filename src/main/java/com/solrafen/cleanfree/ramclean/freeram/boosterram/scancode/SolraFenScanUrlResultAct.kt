/*
 * Shows the outcome of a URL safety check. start() packs url, type and from into Intent extras,
 * and initData reads them back, closing the screen when url is empty. It then calls
 * updateResultViews, which sets the texts, which action buttons are visible and the
 * enabled/selected states for the result type. The click listeners open the url in
 * SolraFenBrowser, go to CleanScan2Act, or copy the url, each guarded by CommonUtil.isFastClick.
 * The title bar's right button opens the scan history and is hidden when from is 2.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.widget.UpdateVipKidView
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser
import com.solrafen.cleanfree.ramclean.freeram.util.ClipboardHelper
import com.solrafen.cleanfree.ramclean.freeram.util.CommonUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.L
import kotlinx.android.synthetic.main.activity_scancode_url_result.*

/**
 * 页面 - 扫描结果
 */
class SolraFenScanUrlResultAct : BaseActivity() {
    // Layout that supplies the synthetic view references used below, such as tv_url,
    // btn_operation_scan and lly_operation_good.
    override fun getLayoutId(): Int = R.layout.activity_scancode_url_result

    //统计来源
    private var from = 2
    //打开url
    private var url: String? = null
    /**
     *结果类型
     */
    private var type = UrlSafetyList.UNKNOWN

    // Maps type to one of three looks: DANGEROUS is enabled and selected with only the scan button
    // shown; UNKNOWN is selected but not enabled, with both the open and scan buttons shown; any
    // other value, including SAFE or an unexpected int, takes the else branch, which is neither
    // enabled nor selected and shows only lly_operation_good.
    private fun updateResultViews() {
        val normalTextStatusEnabled: Boolean
        val isSelect: Boolean
        when (type) {
            UrlSafetyList.DANGEROUS -> {
                //危险
                normalTextStatusEnabled = true
                isSelect = true
                tv_url_status.text =
                    getString(R.string.SafeScanner_Dangerous_txt)
                tv_url_tip.text =
                    getString(R.string.SafeScanner_DontVisit_txt)
                btn_operation_open_url.visibility = View.GONE
                btn_operation_scan.visibility = View.VISIBLE
                lly_operation_good.visibility = View.GONE
            }
            UrlSafetyList.UNKNOWN -> {
                //未知
                isSelect = true
                normalTextStatusEnabled = false

                tv_url_status.text = getString(R.string.SafeScanner_Unknow_txt)
                tv_url_tip.text = getString(R.string.SafeScanner_Careful_txt)
                btn_operation_open_url.visibility = View.VISIBLE
                btn_operation_scan.visibility = View.VISIBLE
                lly_operation_good.visibility = View.GONE
            }
            else -> {
                //安全
                isSelect = false
                normalTextStatusEnabled = false

                tv_url_status.text = getString(R.string.SafeScanner_Safe_txt)
                tv_url_tip.text = getString(R.string.SafeScanner_HadOpen_txt)
                btn_operation_open_url.visibility = View.GONE
                btn_operation_scan.visibility = View.GONE
                lly_operation_good.visibility = View.VISIBLE
            }
        }
        // The same enabled/selected pair is applied to the icon, the url text and the tip, so all
        // three always show the same state.
        iv_url_status.isEnabled = normalTextStatusEnabled
        iv_url_status.isSelected = isSelect
        // The url text is set outside the when, so every branch shows it.
        tv_url.text = url
        tv_url.isEnabled = normalTextStatusEnabled
        tv_url.isSelected = isSelect
        tv_url_tip.isEnabled = normalTextStatusEnabled
        tv_url_tip.isSelected = isSelect
    }

    private fun initAdViews() {
        findViewById<RelativeLayout>(R.id.layoutAd)
        findViewById<UpdateVipKidView>(R.id.updateVipKidView)
    }

    override fun initData() {
        // A missing or empty url finishes the activity before any view is touched, so the rest of
        // initData can assume a non-empty url.
        url = intent?.getStringExtra("url")
        if (TextUtils.isEmpty(url)) {
            L.log("ScanCodeUrlResultActivity url is null")
            finish()
            return
        }
        // The defaults UNKNOWN and 2 match the fields' initial values, so missing extras leave the
        // screen in the unknown state with from 2.
        type = intent.getIntExtra("type", UrlSafetyList.UNKNOWN)
        from = intent.getIntExtra("from", 2)

        titleBar.setSubPageTitle(R.string.Home_SafeScanner_title_txt)
        titleBar.setPageRightBtn(this, R.drawable.ic_history, -1)
        CommonUtils.setLogoText(
            this,
            R.string.virus_poweredby_txt,
            findViewById(R.id.tv_logo)
        )
        initAdViews()
        // Views are filled in before the SAFE check, so the result is already shown under the
        // browser if it is launched.
        updateResultViews()
        // 安全链接：来源为1时直接用内置浏览器打开，否则隐藏提示
        if (UrlSafetyList.SAFE == type) {
            // Example: with type SAFE and from 1, the event is tracked and the browser opens at
            // once. With type SAFE and any other from, the safe tip is hidden instead.
            if (1 == from) {
                trackEvent("QRScan_Result_SafeUrl_AutoOpen")
                SolraFenBrowser.start(this, url, url)
            } else {
                tv_url_tip.visibility = View.GONE
            }
        }
        // This depends only on from, not type, so the history button is reachable only when from
        // is not 2.
        if (2 == from) {
            titleBar.setPageRightGone()
        }
    }

    override fun initView() {

    }

    override fun initListener() {
        btn_operation_open_url?.setOnClickListener {
            // A quick repeated tap is ignored, so the browser is not launched twice.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }

            when (type) {
                1 -> {
                }
                2 -> {
                }
                3 -> {
                }
            }
            // The url is passed as both string arguments.
            SolraFenBrowser.start(
                this,
                url, url
            )
        }
        btn_operation_scan?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            // finish() removes this result screen, so going back from the scan screen does not
            // return here.
            openActivity(CleanScan2Act::class.java)
            finish()
        }
        lly_operation_open_browser?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            when (type) {
                1 -> {
                }
                2 -> {
                }
                3 -> {
                }
            }
            SolraFenBrowser.start(
                this,
                url, url
            )
        }
        lly_operation_open_copy?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }

            when (type) {
                1 -> {
                }
                2 -> {
                }
                3 -> {
                }
            }
            // The safe call skips the copy when getInstance returns null. The toast below is shown
            // in either case.
            ClipboardHelper.getInstance(this@SolraFenScanUrlResultAct)
                ?.copyText("Label", url)
            ToastUtils.show(R.string.SafeScanner_Copied_txt)
        }
    }

    override fun onPageRightBtnClick() {
        // Reached from the title bar's right button, which initData hides when from is 2.
        SolraFenScanHistoryAct.start(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Runs after super.initView so the base setup is done before the title bar is configured.
        initTitleBar()
    }

    companion object {
        /**
         * A null activity launches nothing. The extra keys must match the ones initData reads:
         * "url", "type" and "from".
         */
        fun start(activity: Activity?, url: String, type: Int, from: Int) {
            activity?.let {
                val intent = Intent(activity, SolraFenScanUrlResultAct::class.java)
                intent.putExtra("url", url)
                intent.putExtra("type", type)
                intent.putExtra("from", from)
                activity.startActivity(intent)
            }
        }

    }

}
