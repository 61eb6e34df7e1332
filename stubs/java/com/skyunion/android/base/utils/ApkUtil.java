/*
 * Stand-in for the maker's base library, written from the app's callers: this app's package.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {

    /** versionName of this app's package, or "" when the package manager cannot tell. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
