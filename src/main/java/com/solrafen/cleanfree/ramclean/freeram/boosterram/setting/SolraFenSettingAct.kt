/*
 * Runs the settings screen: each row opens another screen, toggles a stored flag, shows a dialog
 * or popup, or starts a share or store action. Every click goes through the one onClick, which
 * picks its action by view id. Row labels are filled from SPHelper flags, the white-list DAO
 * helper and a background security scan, and onResume runs these again so changes made on child
 * screens show on return. The temperature and restart dialogs are created on first use and kept in
 * fields, so later taps reuse the same instance.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.android.skyunion.baseui.BaseActivity
import com.ralrobex.phonebooster.tracking.Analytic
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RestartDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.UpdateTemperatureUnitDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.floatingball.FloatingSolraFenSettingAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoJunkFileAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoSafeAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenWhiteListAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.security.SolraFenIgnoreListAct
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.data.Security
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getTemperatureText
import com.solrafen.cleanfree.ramclean.freeram.util.scanSecurityList
import com.solrafen.cleanfree.ramclean.freeram.widget.PopupLanguage
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.SPHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SolraFenSettingAct : BaseActivity(), View.OnClickListener, UpdateTemperatureUnitDialog.OnUpdateTemperatureDialogCallBack {
    /**
     * Created on the first tap of the temperature row and kept afterwards; this activity is set as
     * its callback only when it is created.
     */
    private var temperatureDialog: UpdateTemperatureUnitDialog? = null
    /**
     * Created on the first language pick and reused afterwards; its confirm listener and language
     * position are set again on every pick.
     */
    private var restartDialog: RestartDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initExtras() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar?.setSubPageTitle(R.string.album_txt7)
        // Fills the labels before the first frame; onResume calls it again to pick up changes made
        // while away.
        refreshStatus()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_t)?.let {
            // Shows the stored unit on open; later changes arrive through onTemperatureUnitChanged
            // instead.
            it.text = this.getTemperatureText()
        }
        loadIgnoreRiskCount()
    }

    override fun initListener() {
        // Every row below sends taps to this activity's onClick; a row missing from the layout is
        // skipped by the safe call.
        findViewById<LinearLayout>(R.id.layout_home_ball)?.setOnClickListener(this)

        findViewById<LinearLayout>(R.id.layout_power_error)?.setOnClickListener(this)

        findViewById<LinearLayout>(R.id.layout_ignore_risk).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_language)?.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_feedback)?.setOnClickListener(this)

        findViewById<LinearLayout>(R.id.layout_update)?.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_share)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_follow_us)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_about)?.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_policy)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_service)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_white_list)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_notification_setting)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_t)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_auto_clean)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_safe_check)?.setOnClickListener(this)
    }

    private fun loadIgnoreRiskCount() {
        // The security scan runs on an io thread and its list is delivered on the main thread;
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        Observable.create(ObservableOnSubscribe<List<Security>> {
            it.onNext(scanSecurityList(this))
            it.onComplete()
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Drops a result that arrives after the activity has started finishing.
            if (isFinishing) {
                return@subscribe
            }

            val ignoreCount = it.size
            val tv = findViewById<TextView>(R.id.tv_ignore_risk_size)
            // For example, 3 ignored entries show "3", and 0 entries leave the label empty rather
            // than showing "0".
            tv.text = if (ignoreCount > 0) ignoreCount.toString() else ""
        }
    }

    private fun refreshStatus() {
        refreshRedDots()
        refreshWhiteListCount()

        findViewById<CheckBox>(R.id.cb_power_error)?.let {
            // The default of true means the box is checked on first run, before the key has ever
            // been written.
            it.isChecked = SPHelper.getInstance().getBoolean("power_error", true)
        }
    }

    override fun onClick(v: View) {
        // Drops the click when CommonUtil.isFastClick() returns true.
        if (CommonUtil.isFastClick())
            return

        when (v.id) {
            R.id.layout_ignore_risk -> {
                Analytic.logEventFunction("act_setting_function_ignored")
                trackEvent("Setting_IgnoreRisk_Click")
                startActivity(Intent(this, SolraFenIgnoreListAct::class.java))
            }
            R.id.layout_white_list -> {
                Analytic.logEventFunction("act_setting_function_while_list")
                trackEvent("More_WhiteList_Click")
                startActivity(Intent(this, SolraFenWhiteListAct::class.java))
            }
            R.id.layout_notification_setting -> {
                Analytic.logEventFunction("act_setting_function_notifi_setting")
                startActivity(Intent(this, NotiSettingsSolraFenAct::class.java))
            }
            R.id.layout_home_ball -> {
                Analytic.logEventFunction("act_setting_function_floating_button")
                trackEvent("More_HomeBall_Click")
                startActivity(Intent(this, FloatingSolraFenSettingAct::class.java))
            }
            R.id.layout_auto_clean -> {
                trackEvent("More_AutoClean_Click")
                openActivity(SolraFenAutoJunkFileAct::class.java)
            }
            R.id.layout_safe_check -> {
                trackEvent("More_AutoCheck_Click")
                openActivity(SolraFenAutoSafeAct::class.java)
            }
            R.id.layout_power_error -> {
                // Inverts the current check state, shows it and stores it under the key that
                // refreshStatus reads; for example, a checked box becomes unchecked and false is
                // saved.
                val state = !findViewById<CheckBox>(R.id.cb_power_error).isChecked
                findViewById<CheckBox>(R.id.cb_power_error).isChecked = state
                SPHelper.getInstance().putBoolean("power_error", state)
            }
            R.id.tv_language -> {
                Analytic.logEventFunction("act_setting_function_language")
                trackEvent("Sidebar_Language_Click")
                showLanguagePopup()
            }
            R.id.tv_feedback -> {
                trackEvent("Sidebar_Feedback_Click")
                // The feedback screen opens only when this check passes; otherwise a network error
                // toast is shown and nothing is started.
                if (IntentUtil.isFeedbackAvailable(this)) {
                    startActivity(Intent(this, SolraFenFeedbackAct::class.java))
                } else {
                    ToastUtils.show(R.string.network_error)
                }
            }
            R.id.layout_update -> {
                trackEvent("More_Update_Click")
                // Passes this app's own package name, so the store opens on this app.
                CommonUtil.openAppStore(this, packageName)
            }
            R.id.tv_share -> {
                Analytic.logEventFunction("act_setting_function_share")
                trackEvent("Sidebar_Share_Click")
                shareApp()
            }
            R.id.tv_follow_us -> {
                trackEvent("Sidebar_FollowUs_Click")
                // Passes an app URI and a web address to openUriWithFallback.
                CommonUtil.openUriWithFallback(this, "fb://page", "https://www.facebook.com")
            }
            R.id.layout_about -> {
                trackEvent("Sidebar_About_Click")
                startActivity(Intent(this, SolraFenAboutAct::class.java))
            }
            R.id.tv_policy -> {
                SolraFenBrowser.start(this,
                        getString(R.string.PrivatePolicy), "https://policy.example/privacy")
            }
            R.id.tv_service -> {
                SolraFenBrowser.start(this,
                        getString(R.string.TermsOfService), "https://policy.example/terms")
            }
            // The unit picked in the dialog comes back through onTemperatureUnitChanged.
            R.id.ll_t -> {
                Analytic.logEventFunction("act_setting_function_tempture")
                trackEvent("More_Tempture_Click")
                showTemperatureDialog()
            }
        }
    }

    private fun refreshWhiteListCount() {
        if (isFinishing)
            return

        // For example, a count of 2 shows the label with "2", and 0 hides it completely.
        val whiteListCount = TrashWhiteListInfoDaoHelper.getInstance().showCount
        if (whiteListCount > 0) {
            findViewById<TextView>(R.id.tv_white_list_size)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_white_list_size)?.text = whiteListCount.toString()
        } else {
            findViewById<TextView>(R.id.tv_white_list_size)?.visibility = View.GONE
        }
    }

    private fun refreshRedDots() {
        // Returns early when the layout has no about dot; otherwise both dots take the same
        // visibility from show_update_tip, which defaults to hidden.
        if (findViewById<ImageView>(R.id.iv_about_red_dot) == null) {
            return
        }

        val visibility = if (SPHelper.getInstance().getBoolean("show_update_tip", false)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findViewById<ImageView>(R.id.iv_update_red_dot)?.visibility = visibility
        findViewById<ImageView>(R.id.iv_about_red_dot)?.visibility = visibility
    }

    private fun showLanguagePopup() {
        // A new popup is built on every tap, so the listener below refers to this popup only.
        val popup = PopupLanguage(this)
        // Picking a language asks for a restart before it is applied
        popup.setOnLanguageSelectedListener { _, position ->
            if (restartDialog == null) {
                restartDialog = RestartDialog()
            }

            // The listener is replaced on every pick, so confirming applies the language of the
            // current popup; the dialog is dismissed before the language is applied.
            restartDialog?.setOnConfirmListener {
                restartDialog?.dismiss()
                popup.applySelectedLanguage()
            }
            // The picked position is passed to the dialog before it is shown.
            restartDialog?.setLanguagePosition(position)

            // The dialog is set up before this check, but it is shown only while the activity is
            // not finishing.
            if (isFinishing)
                return@setOnLanguageSelectedListener

            supportFragmentManager?.let {
                restartDialog?.show(it, RestartDialog::class.java.name)
            }
        }
        if (!isFinishing) {
            // The popup is centered over the scroll view and is not shown once the activity is
            // finishing.
            popup.showAtLocation(findViewById<ScrollView>(R.id.scrollView), Gravity.CENTER, 0, 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs the same refreshes as initView and initData so that counts and flags changed on
        // child screens are up to date.
        refreshStatus()
        loadIgnoreRiskCount()
    }

    private fun showTemperatureDialog() {
        if (isFinishing)
            return
        if (temperatureDialog == null) {
            temperatureDialog = UpdateTemperatureUnitDialog()
            // The callback is set only once, when the dialog is created; the reused instance keeps
            // it.
            temperatureDialog!!.setCallBack(this)
        }
        trackEvent("More_Tempture_Dialoge_Show")
        temperatureDialog?.showDialog(supportFragmentManager)
    }

    private fun shareApp() {
        // Share info is fetched on an io thread and handled on the main thread, bound to this
        // activity's lifecycle.
        val shareInfo = DataManager.getInstance().fetchShareInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        shareInfo.subscribe({
            // Stores the URL from the server so a later failed fetch can share the last URL it
            // received.
            SPHelper.getInstance().putString("share_url_key", it.data.url)
            CommonUtil.shareText(this, it.data.title,
                    this.getString(R.string.Sidebar_Share_SelectShare), it.data.content, it.data.url)
        }, {
            // On error the share uses local strings and the cached URL, or the built-in default if
            // no URL was ever stored.
            CommonUtil.shareText(this, getString(R.string.app_name_clean),
                    getString(R.string.Sidebar_Share_SelectShare), getString(R.string.Sidebar_Share_Content),
                    SPHelper.getInstance().getString("share_url_key", "https://share.example/app"))
        })
    }

    override fun onTemperatureUnitChanged(isCelsius: Boolean) {
        // Writes the bare unit symbol straight into the label instead of calling
        // getTemperatureText again.
        findViewById<TextView>(R.id.tv_t)?.let {
            // isCelsius true selects Celsius; false selects Fahrenheit.
            it.text = if (isCelsius) "℃" else "℉"
        }
    }
}
