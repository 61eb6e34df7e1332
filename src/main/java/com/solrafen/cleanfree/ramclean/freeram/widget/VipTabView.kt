/*
 * The two tabs keep their selection in their isSelected flags, which isVipChecked and
 * isSVipChecked read back. Taps reach the callback only after initTab, and only on the tab that is
 * not already selected. The selection itself changes through setDefault, setVipGone, checkVip or
 * checkSVip. Each of these selects one tab and clears the other, except checkVip on a hidden VIP
 * tab, which changes nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The VIP / SVIP tabs of the subscription page. A tap only tells the callback; the page then
 * checks the tab with checkVip / checkSVip.
 */
class VipTabView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnTabCheckCallBack {
        fun onVipChecked()
        fun onSVipChecked()
    }

    private val vipTab: TextView
    private val svipTab: TextView
    private var callBack: OnTabCheckCallBack? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_tab, this, true)
        vipTab = findViewById(R.id.tv_tab_vip)
        svipTab = findViewById(R.id.tv_tab_svip)
    }

    /** Sets the tabs up: both shown, taps go to the callback. */
    fun initTab() {
        vipTab.visibility = View.VISIBLE
        // A tap on the tab that is already selected is ignored, so the callback hears only real
        // switches.
        vipTab.setOnClickListener { if (!vipTab.isSelected) callBack?.onVipChecked() }
        svipTab.setOnClickListener { if (!svipTab.isSelected) callBack?.onSVipChecked() }
    }

    /** Both tabs shown, VIP checked. */
    fun setDefault() {
        vipTab.visibility = View.VISIBLE
        checkVip()
    }

    /** Hides the VIP tab (the user can only choose SVIP). */
    fun setVipGone() {
        vipTab.visibility = View.GONE
        // SVIP is selected so that the hidden tab is never the checked one.
        checkSVip()
    }

    /** Checks the VIP tab; false when it is hidden. */
    fun checkVip(): Boolean? {
        if (vipTab.visibility != View.VISIBLE) {
            // Nothing changes here, so a VIP tab hidden by setVipGone stays unselected and SVIP
            // stays checked.
            return false
        }
        vipTab.isSelected = true
        svipTab.isSelected = false
        return true
    }

    fun checkSVip(): Boolean? {
        vipTab.isSelected = false
        svipTab.isSelected = true
        return true
    }

    fun isVipChecked(): Boolean = vipTab.isSelected

    fun isSVipChecked(): Boolean = svipTab.isSelected

    fun setOnTabCheckCallBack(callBack: OnTabCheckCallBack?) {
        this.callBack = callBack
    }
}
