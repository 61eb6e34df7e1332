/*
 * Shows FloatWindow using the context from BaseApp.getInstance(). It holds no fragment or activity
 * reference.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.BaseApp
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow

object ShowFloatWindowRunnable: Runnable {

    override fun run() {
        FloatWindow.Companion.show(BaseApp.getInstance().getContext())
    }

}
