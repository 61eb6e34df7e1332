/*
 * Stand-in for the maker's base library: the app's log helper on android.util.Log.
 */
package com.skyunion.android.base.utils;

import android.util.Log;

public class L {
    private static final String TAG = "CleanFree";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
