/*
 * Device dialog on the Wi-Fi share screen. The caller passes the item and listener through
 * setData, then shows the dialog. initView fills in the name, address and any saved nickname, and
 * confirm returns the edited nickname.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi.SolraFenWifiShareInfoAct.WifiShareInfoItem

/** One device on the Wi-Fi: its name and address, and a nickname to give it. */
class WifiDeviceInfoDialog : BaseDialog() {

    private var item: WifiShareInfoItem? = null

    private var listener: OnConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_wifi_device_info

    fun setData(item: WifiShareInfoItem, listener: OnConfirmListener) {
        this.item = item
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager) {
        show(manager)
    }

    override fun initView(view: View?) {
        // Without setData the fields show nothing, since the item stays null.
        view?.findViewById<TextView>(R.id.tv_device_name)?.text = item?.getTitle()
        view?.findViewById<TextView>(R.id.tv_device_ip)?.text = item?.getIpAddress()
        view?.findViewById<EditText>(R.id.edt_nickname)?.setText(item?.getNickName())
    }

    override fun initListener() {
        // Cancel closes the dialog without calling the listener.
        view?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener { dismiss() }
        view?.findViewById<View>(R.id.btn_confirm)?.setOnClickListener {
            // The text is trimmed, so a blank field gives an empty nickname.
            listener?.onConfirm(view?.findViewById<EditText>(R.id.edt_nickname)?.text.toString().trim())
            dismiss()
        }
    }
}
