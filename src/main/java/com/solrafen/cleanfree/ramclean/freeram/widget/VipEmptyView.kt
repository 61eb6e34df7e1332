/*
 * Inflates the empty-state layout into this linear layout and passes retry taps to whichever
 * callback is set. With no callback set, a tap does nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solrafen.cleanfree.ramclean.freeram.R

/** Shown when the plans could not be loaded: a message and a retry button. */
class VipEmptyView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnVipEmptyViewCallBack {
        fun onRetry()
    }

    private var callBack: OnVipEmptyViewCallBack? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_empty, this, true)
        findViewById<android.view.View>(R.id.btn_vip_retry).setOnClickListener { callBack?.onRetry() }
    }

    fun setOnVipEmptyViewCallBack(callBack: OnVipEmptyViewCallBack?) {
        // Replaces any earlier callback; passing null stops retry taps from reaching anyone.
        this.callBack = callBack
    }
}
