/*
 * Runs the About screen: it shows the app version, a red dot driven by the "show_update_tip"
 * preference, a policy-and-terms line with two tinted clickable ranges that open SolraFenBrowser,
 * and a manual update check. A click on the update button passes the fast-click and connectivity
 * checks, then calls checkUpdate. checkUpdate shows the loading dialog and fetches version info
 * off the main thread. The result writes the preference flags and shows either the update dialog
 * or a toast. onResume reads the flag back for the red dot, and onStop dismisses both dialogs once
 * the activity is finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.SettingLoadingDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.UpdateDialog
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VersionModel
import com.solrafen.cleanfree.ramclean.freeram.util.CommonUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogs
import com.skyunion.android.base.net.model.ResponseModel
import com.skyunion.android.base.utils.ApkUtil
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.NetworkUtils
import com.skyunion.android.base.utils.SPHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SolraFenAboutAct : BaseActivity() {

    /** Clickable span without underline that forwards clicks to the given listener. */
    inner class Clickable(private val listener: View.OnClickListener) : ClickableSpan(),
        View.OnClickListener {
        override fun onClick(view: View) {
            listener.onClick(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initListener() {
        val btnUpdate = findViewById<Button>(R.id.btnUpdate)
        btnUpdate?.let {
            btnUpdate.setOnClickListener {
                // Returns before tracking or the network check whenever CommonUtil.isFastClick()
                // reports true, so a rejected tap leaves no event.
                if ( CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                trackEvent("Sidebar_About_CheckUpdateNewest_Click")
                // When offline only a toast appears; no loading dialog is shown and no request is
                // made.
                if (NetworkUtils.isConnected(this)) {
                    checkUpdate()
                } else {
                    ToastUtils.show(R.string.network_error)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Defaults to false until checkUpdate has stored a result, so a fresh install shows no red
        // dot.
        val hasNewVersion = SPHelper.getInstance().getBoolean("show_update_tip", false)
        findViewById<ImageView>(R.id.ivReddot)?.let {
            it.visibility = if (hasNewVersion) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissing only when finishing keeps dialogs alive across a plain stop, such as the app
        // going to the background.
        if (isFinishing) {
            dismissDialogs(updateDialog, loadingDialog)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        // Both dialogs are created here, before any click can reach checkUpdate; its ?. calls
        // would silently skip a dialog that was still null.
        loadingDialog = SettingLoadingDialog()
        titleBar?.setSubPageTitle(R.string.Sidebar_About)
        updateDialog = UpdateDialog()
        findViewById<TextView>(R.id.tvVersionName)?.let {
            it.text = "v" + ApkUtil.getVersionName(this)
        }
        findViewById<TextView>(R.id.tvPolicyAndService)?.let {
            // Without LinkMovementMethod the TextView would not deliver touches to the Clickable
            // spans.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        // Builds one string from three resources and spans two ranges of it. For example, "Privacy
        // Policy" + " and " + "Terms of Service" gives privacy [0,14) and service [19,35),
        // end-exclusive.
        getString(R.string.PrivatePolicy).let { privacy ->
            getString(R.string.And).let { and ->
                getString(R.string.TermsOfService).let { service ->
                    "$privacy$and$service".let {
                        val spannableString = SpannableString(it)
                        val privacyIndex = it.indexOf(privacy)
                        if (privacyIndex != -1) {
                            val endIndex = privacy.length + privacyIndex
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.t3
                                    )
                                ), privacyIndex, endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                Clickable(View.OnClickListener {
                                    SolraFenBrowser.start(
                                        this@SolraFenAboutAct,
                                        getString(R.string.PrivatePolicy),
                                        "https://app.example/privacy-policy")
                                }), privacyIndex, endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // indexOf returns the first match, so if the service text also appeared
                        // inside the privacy or "and" text, the span would land on that earlier
                        // spot.
                        val serviceIndex = it.indexOf(service)
                        if (serviceIndex != -1) {
                            val endIndex = service.length + serviceIndex
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.t3
                                    )
                                ), serviceIndex, endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                Clickable(View.OnClickListener {
                                    SolraFenBrowser.start(
                                        this@SolraFenAboutAct,
                                        getString(R.string.TermsOfService),
                                        "https://app.example/terms-of-service")
                                }), serviceIndex, endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // Set after all spans are attached, because the spans live on this
                        // SpannableString instance.
                        findViewById<TextView>(R.id.tvPolicyAndService)?.text = spannableString
                    }
                }
            }
        }

        CommonUtils.setLogoText(this, R.string.virus_poweredby_txt, findViewById<TextView>(R.id.kss_logo))
    }

    /**
     * Created in initView, shown by checkUpdate, and dismissed in onStop once finishing.
     */
    private var updateDialog: UpdateDialog? = null
    private var loadingDialog: SettingLoadingDialog? = null

    /**
     * The loading dialog is skipped when finishing, but the request is still sent.
     */
    private fun checkUpdate() {
        if (!isFinishing) {
            loadingDialog?.showDialog(supportFragmentManager)
        }
        DataManager.getInstance()
            .fetchVersionInfo()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ResponseModel<VersionModel>> {
                val data = it.data
                // An outdated app sets both flags to true; only "show_update_tip" is read in this
                // class. setVersion runs before show so the dialog already holds the new version
                // data.
                if (!data.isLastest) {
                    SPHelper.getInstance().putBoolean("show_update_tip", true)
                    SPHelper.getInstance().putBoolean("show_update_tip_1", true)
                    updateDialog?.setVersion(data)
                    if (!isFinishing) {
                        updateDialog?.show(supportFragmentManager, UpdateDialog::class.java.name)
                    }
                } else {
                    // Only "show_update_tip" is cleared here; "show_update_tip_1" keeps its last
                    // value.
                    SPHelper.getInstance().putBoolean("show_update_tip", false)
                    ToastUtils.show(getString(R.string.Sidebar_About_CheckUpdateNewest))
                }
                // The loading dialog is dismissed on both result branches and on error, so it
                // never outlives the request.
                loadingDialog?.dismiss()
            },
                Consumer<Throwable> {
                    // On failure both flags keep their previous values, so the red dot stays as it
                    // was.
                    it.printStackTrace()
                    ToastUtils.show(getString(R.string.Sidebar_About_Wrong))
                    loadingDialog?.dismiss()
                })
    }

    fun refreshData() {

    }
}
