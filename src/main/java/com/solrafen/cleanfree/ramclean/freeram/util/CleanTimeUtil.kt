package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.text.format.DateUtils

/** Time texts of the cleaning screens. */
object CleanTimeUtil {

    /** When an app was last used, relative to now ("2 days ago"). */
    @JvmStatic
    fun formatLastUsedTime(context: Context, time: Long): String =
        DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
