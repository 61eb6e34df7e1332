/*
 * Stand-in for the maker's base library: small app-wide helpers (tap debouncing, ...).
 */
package com.skyunion.android.base.utils;

import android.os.SystemClock;

public class CommonUtil {
    private static final long FAST_CLICK_MS = 500L;
    private static long lastClickTime;

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
