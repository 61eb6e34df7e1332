/*
 * Shows the joined Wi-Fi network's name and a safety rating from its saved configuration's
 * security type, plus buttons to the detail, device and speed pages. Below, it lists nearby scan
 * results as tappable rows. Tapping an open network connects with an empty password; tapping a
 * secured one asks for a password in WifiPwdDialog first. showStatus rebuilds everything on each
 * onResume, so the page catches up after the user leaves and returns.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiPwdDialog
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.WifiAdmin

/**
 * Wi-Fi status: the joined network and how safe its encryption is, with the ways into its details,
 * its devices and the speed test; below, the nearby networks, joined with WifiPwdDialog's password.
 */
class SolraFenWifiStatusAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wifi_status

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.wifi_status_title)
    }

    override fun initListener() {
        // Each button starts its page with openActivity, and this page stays underneath.
        findViewById<View>(R.id.btn_wifi_detail).setOnClickListener { openActivity(SolraFenWifiDetailAct::class.java) }
        findViewById<View>(R.id.btn_wifi_devices).setOnClickListener { openActivity(SolraFenWifiShareInfoAct::class.java) }
        findViewById<View>(R.id.btn_wifi_speed).setOnClickListener { openActivity(SolraFenWifiSpeedAct::class.java) }
    }

    /**
     * Refreshed on every resume rather than once in initView, so changes made elsewhere show on
     * return.
     */
    override fun onResume() {
        super.onResume()
        showStatus()
    }

    private fun showStatus() {
        val admin = WifiAdmin(this)
        // Connected means WifiAdmin returns connection info; the entry buttons and the safety line
        // are shown only then.
        val connected = admin.getWifiInfo() != null
        val state = findViewById<TextView>(R.id.tv_wifi_state)
        val safety = findViewById<TextView>(R.id.tv_wifi_safety)
        findViewById<View>(R.id.ll_wifi_entries).visibility = if (connected) View.VISIBLE else View.GONE
        safety.visibility = if (connected) View.VISIBLE else View.GONE
        when {
            // The when checks in order: Wi-Fi off wins over not connected, and only a connected
            // network shows its SSID and rating.
            !admin.isWifiEnabled() -> state.setText(R.string.wifi_status_off)
            !connected -> state.setText(R.string.wifi_status_not_connected)
            else -> {
                state.text = admin.getSsid()
                // Null when no saved configuration matches the SSID, which shows the unknown
                // rating.
                val securityType = admin.getConfiguration(admin.getSsid())?.let { WifiAdmin.getSecurityType(it) }
                // Type 1 shows open and 2 weak; any other known type shows safe.
                safety.setText(when (securityType) {
                    null -> R.string.wifi_safety_unknown
                    1 -> R.string.wifi_safety_open
                    2 -> R.string.wifi_safety_weak
                    else -> R.string.wifi_safety_safe
                })
                // The c6 colour goes only to types 3 and 4; every other value, null included,
                // takes notification_red.
                val safe = securityType == 3 || securityType == 4
                safety.setTextColor(ContextCompat.getColor(this, if (safe) R.color.c6 else R.color.notification_red))
            }
        }
        showNearbyNetworks(admin)
    }

    /**
     * Rebuilds the nearby list from scratch; removeAllViews keeps repeated resumes from stacking
     * duplicate rows.
     */
    private fun showNearbyNetworks(admin: WifiAdmin) {
        val list = findViewById<LinearLayout>(R.id.ll_nearby)
        list.removeAllViews()
        // With Wi-Fi off no scan results are read, so the list and its title stay hidden.
        val networks = if (admin.isWifiEnabled()) admin.getScanResults() else emptyList()
        findViewById<View>(R.id.tv_nearby_title).visibility = if (networks.isEmpty()) View.GONE else View.VISIBLE
        for (network in networks) {
            // Whether a network is secured is read from its capabilities string, and that decides
            // both the row text and what a tap does.
            val secured = WifiAdmin.isSecured(network.capabilities)
            val row = TextView(this)
            row.text = if (secured) getString(R.string.wifi_nearby_secured, network.SSID) else network.SSID
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Padding is in pixels, not dp.
            row.setPadding(0, 24, 0, 24)
            row.setOnClickListener {
                if (secured) {
                    // The capabilities go along so connect can pick the security setup once the
                    // password is entered.
                    askPassword(network.SSID, network.capabilities)
                } else {
                    connect(network.SSID, "", network.capabilities)
                }
            }
            list.addView(row)
        }
    }

    /**
     * The callback's wifiName is what gets connected, with the capabilities of the row that was
     * tapped.
     */
    private fun askPassword(ssid: String, capabilities: String) {
        val dialog = WifiPwdDialog()
        dialog.setWifiName(ssid)
        dialog.setCallBack(object : WifiPwdDialog.OnPwdCallBack {
            override fun onPasswordConfirmed(wifiName: String, pwd: String) {
                connect(wifiName, pwd, capabilities)
            }
        })
        dialog.show(supportFragmentManager)
    }

    private fun connect(ssid: String, password: String, capabilities: String) {
        // The toast reports only whether WifiAdmin accepted the connect request, not whether the
        // network was joined.
        if (WifiAdmin(this).connect(ssid, password, capabilities)) {
            ToastUtils.show(getString(R.string.wifi_connecting, ssid))
        } else {
            ToastUtils.show(getString(R.string.wifi_connect_refused, ssid))
        }
    }
}
