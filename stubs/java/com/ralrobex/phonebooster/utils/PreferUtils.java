/*
 * Stand-in for the ad SDK's reminder settings: the daily reminder's hour and minute and whether
 * it is on, kept in the app's preferences (on at 20:00 until changed).
 */
package com.ralrobex.phonebooster.utils;

import android.content.Context;

import com.skyunion.android.base.utils.SPHelper;

public class PreferUtils {
    public static int getHour(Context context) {
        return SPHelper.getInstance().getInt("noti_hour", 20);
    }

    public static int getMinute(Context context) {
        return SPHelper.getInstance().getInt("noti_minute", 0);
    }

    public static boolean isOpenNotifi(Context context) {
        return SPHelper.getInstance().getBoolean("noti_open", true);
    }
}
