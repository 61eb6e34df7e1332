/*
 * Asks for a WiFi password for a caller-supplied network name and hands the result back through
 * OnPwdCallBack. The caller calls setWifiName and setCallBack before the view is built, because
 * initView copies the name into the label only once. Submit starts disabled, and the text watcher
 * enables it whenever the field is non-empty. Submit passes the name and the trimmed password to
 * the callback and then dismisses, while tapping the outer layout dismisses without calling back.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R
import com.skyunion.android.base.utils.CommonUtil

class WifiPwdDialog : BaseDialog(), View.OnClickListener,TextWatcher {

    /**
     * Stays null unless setCallBack is called; with no callback, submit only dismisses.
     */
    private var callBack: OnPwdCallBack? = null
    private var wifiName: String = ""

    override fun getLayoutId(): Int = R.layout.dialog_wifi_pwd

    override fun initView(view: View?) {
        // Reads the fragment's view rather than the parameter, and shows the empty default if
        // setWifiName came too late.
        this.view?.findViewById<TextView>(R.id.tv_wifi_name)?.text =  wifiName
        this.view?.findViewById<Button>(R.id.btn_submit)?.isEnabled = false
    }

    override fun initData() {
    }

    override fun initListener() {

        view?.findViewById<RelativeLayout>(R.id.rl_wifi_dialog)?.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_submit)?.setOnClickListener(this)
        view?.findViewById<EditText>(R.id.edt_pwd)?.addTextChangedListener(this)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // One guard covers both the outer-layout tap and the submit button.
        if (CommonUtil.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.rl_wifi_dialog -> {
                dismiss()
            }

            R.id.btn_submit -> {
                val edtPwd = view?.findViewById<EditText>(R.id.edt_pwd)
                val text = edtPwd?.text
                // The password is trimmed before delivery, so "abc " arrives as "abc".
                callBack?.let {
                    it.onPasswordConfirmed(wifiName,text.toString().trim())
                }
                this.dismiss()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

        // Length is checked untrimmed, so "   " (length 3) enables submit, yet the callback then
        // receives "" after trimming.
        view?.findViewById<Button>(R.id.btn_submit)?.isEnabled = (s?.length?:0) > 0
    }

    interface OnPwdCallBack {
        fun onPasswordConfirmed(wifiName:String,pwd:String)
    }

    fun setCallBack(callBack: OnPwdCallBack?) {
        this.callBack = callBack
    }

    fun setWifiName(wifiName: String) {
        this.wifiName = wifiName
    }
}
