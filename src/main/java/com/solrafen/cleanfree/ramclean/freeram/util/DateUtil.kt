/*
 * Date checks and day text, all in the device's default time zone and locale.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.text.format.DateUtils
import java.util.Calendar

object DateUtil {

    /** True when the time (ms) falls on the current calendar day. */
    @JvmStatic
    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // Both year and day of year must match; comparing the day of year alone would also match
        // the same date in another year.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }

    /** The day of the time (ms) in the user's date format; equal for every time of one day. */
    @JvmStatic
    fun formatDay(context: Context, time: Long): String =
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
}
