package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.skyunion.android.base.utils.NetworkUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenSettingAct

/** Opens the app's screens with the extras they read. */
class IntentUtil {
    companion object {
        /** The settings hub. */
        @JvmStatic
        fun openSettings(activity: Activity?) {
            activity?.startActivity(Intent(activity, SolraFenSettingAct::class.java))
        }

        /** Feedback goes to the backend, so it can be written only while the device is online. */
        @JvmStatic
        fun isFeedbackAvailable(context: Context): Boolean = NetworkUtils.isConnected(context)
    }
}
