/*
 * Stand-in for the maker's base library, written from the app's callers: facts about this app.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Utils {

    /** The app's label as the launcher shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }
}
