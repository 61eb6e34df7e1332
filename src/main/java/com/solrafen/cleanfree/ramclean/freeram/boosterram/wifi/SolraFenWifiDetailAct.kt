/*
 * Shows details of the connected Wi-Fi network (signal strength as a percentage, encryption type,
 * BSSID, router IP and best recorded speed) and starts a speed test through the presenter.
 * WifiAdmin supplies the connection data. The presenter reports back through the
 * WifiSpeedContract.View callbacks, and only saveSpeed and showSpeed do anything here. Speeds are
 * kept in SPHelper per SSID: the best one under "wifi_max_speed" plus the SSID, and the latest one
 * under the bare SSID.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.WifiAdmin
import com.solrafen.cleanfree.ramclean.freeram.util.shouldHideEncryption
import com.skyunion.android.base.utils.FileUtils
import com.skyunion.android.base.utils.SPHelper

class SolraFenWifiDetailAct : BaseActivity(), WifiSpeedContract.View {

    private var wifiAdmin: WifiAdmin? = null
    private var presenter: WifiSpeedContract.Presenter? = null

    /**
     * Keeps a running maximum by writing the presenter's max speed only if it beats the stored
     * one. For example, stored 500 and new 800 stores 800, while new 300 leaves 500 in place.
     */
    private fun storeMaxSpeed(){
        val storedMaxSpeed = SPHelper.getInstance().getLong("wifi_max_speed"+ wifiAdmin?.getSsid(),0L)
        // A missing presenter counts as speed 0, which can never replace a stored value.
        val speed = presenter?.getMaxSpeed() ?: 0L
        if (storedMaxSpeed < speed){
            SPHelper.getInstance().putLong("wifi_max_speed"+ wifiAdmin?.getSsid(), speed)
        }
    }

    override fun initData() {
        wifiAdmin = WifiAdmin(this@SolraFenWifiDetailAct)
        wifiAdmin?.let { admin ->
            val info = admin.getWifiInfo()
            info?.let {
                // With 100 levels, calculateSignalLevel returns 0..99, and that value is shown
                // directly as a percentage, so the label tops out at 99%.
                val signalLevel = WifiManager.calculateSignalLevel(info.rssi, 100)
                this@SolraFenWifiDetailAct.findViewById<TextView>(R.id.tv_wifi_signal_level)?.text = "$signalLevel%"
                if (shouldHideEncryption()) {
                    this@SolraFenWifiDetailAct.findViewById<LinearLayout>(R.id.ll_way_of_encryption)?.visibility = View.GONE
                } else {
                    this@SolraFenWifiDetailAct.findViewById<LinearLayout>(R.id.ll_way_of_encryption)?.visibility = View.VISIBLE
                    // The encryption text is set only when WifiAdmin finds a saved configuration
                    // for this SSID; otherwise the view keeps its layout text.
                    admin.getConfiguration(it.ssid)?.let { configuration ->
                        this@SolraFenWifiDetailAct.findViewById<TextView>(R.id.tv_way_of_encryption)?.text = this@SolraFenWifiDetailAct.getString(getEncryptionTextRes(configuration))
                    }
                }
                this@SolraFenWifiDetailAct.findViewById<TextView>(R.id.tv_mac_add)?.text = it.bssid
                this@SolraFenWifiDetailAct.findViewById<TextView>(R.id.tv_ip_add)?.text = admin.getRouterIpAddress()

                // The stored best speed is shown before the new test starts. A value of 0 means
                // nothing is stored yet, and a dash placeholder is shown instead.
                val maxSpeed = SPHelper.getInstance().getLong("wifi_max_speed"+ admin.getSsid(),0L)
                if (maxSpeed >0L){
                    showSpeed(maxSpeed)
                }else{
                    this@SolraFenWifiDetailAct.findViewById<TextView>(R.id.tv_max_speed)?.text = "- -"
                }
                // Runs only when the current connection info is non-null, and the safe call skips
                // it if the presenter is null.
                presenter?.startSpeedTest()
            }
        }
    }

    /**
     * Maps WifiAdmin's security type to a label. Type 1 and any value outside 1..4 both give the
     * no-encryption string.
     */
    private fun getEncryptionTextRes(configuration: WifiConfiguration): Int {
        return when (WifiAdmin.getSecurityType(configuration)) {
            1 -> R.string.WiFiSafety_noencryption
            2 -> R.string.WiFiSafety_wep
            3 -> R.string.WiFiSafety_wpa
            4 -> R.string.WiFiSafety_ap
            else -> R.string.WiFiSafety_noencryption
        }
    }

    override fun initListener() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("WiFiSafety_Detail_Show")
        initTitleBar()
        titleBar.setSubPageTitle(R.string.WiFiSafety_WiFiDetails)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_detail
    }

    override fun initPresenter() {
        presenter = WifiSpeedPresenter(applicationContext, this)
    }

    override fun onTestFinished() {
    }

    override fun onSpeedUpdate(speed: Long) {
    }

    override fun onValueChanged(value: Long) {

    }

    override fun saveSpeed(speed: Long) {
        // Stores the latest result under the bare SSID key, apart from the max key, then refreshes
        // the maximum from the presenter's value rather than from this argument.
        SPHelper.getInstance().putLong(wifiAdmin?.getSsid(),speed)
        storeMaxSpeed()

    }

    override fun showSpeed(speed: Long) {
        // Posts the update to the UI thread so the label can be set from callbacks that arrive off
        // the main thread. FileUtils picks the unit, and the value is formatted with two decimals
        // before "/s" is appended.
        runOnUiThread {
            val unit = FileUtils.getSizeUnit(speed)
            val value = FileUtils.formatSize(speed, "%.2f")
            this@SolraFenWifiDetailAct.findViewById<TextView>(R.id.tv_max_speed)?.text = "$value${unit}/s"
        }
    }
}
