/*
 * Temperature unit picker. initView marks the stored unit, and tapping either label saves that
 * unit, tells the callback and closes the dialog.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.isCelsius
import com.solrafen.cleanfree.ramclean.freeram.util.setCelsius

/** Picks the temperature unit: the choice is saved and told to the callback (true Celsius). */
class UpdateTemperatureUnitDialog : BaseDialog() {
    private var callBack: OnUpdateTemperatureDialogCallBack? = null

    interface OnUpdateTemperatureDialogCallBack {
        fun onTemperatureUnitChanged(isCelsius: Boolean)
    }

    override fun getLayoutId(): Int = R.layout.dialog_update_temperature_unit

    fun setCallBack(callBack: OnUpdateTemperatureDialogCallBack) {
        this.callBack = callBack
    }

    fun showDialog(fm: FragmentManager) {
        show(fm)
    }

    override fun initView(view: View) {
        // Exactly one of the two labels is selected: the one matching the stored unit.
        view.findViewById<TextView>(R.id.tv_celsius).isSelected = isCelsius()
        view.findViewById<TextView>(R.id.tv_fahrenheit).isSelected = !isCelsius()
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.tv_celsius)?.setOnClickListener { choose(true) }
        view?.findViewById<View>(R.id.tv_fahrenheit)?.setOnClickListener { choose(false) }
    }

    /**
     * Tapping the unit already chosen still saves it again and calls the callback.
     */
    private fun choose(celsius: Boolean) {
        // The unit is saved before the callback hears of it.
        setCelsius(celsius)
        callBack?.onTemperatureUnitChanged(celsius)
        dismissAllowingStateLoss()
    }
}
