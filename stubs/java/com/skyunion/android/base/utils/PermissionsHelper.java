/*
 * Stand-in for the maker's base library: permission checks and the settings pages that grant them.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.provider.Settings;

public class PermissionsHelper {

    /** Showing windows and starting screens from the background needs "display over other apps". */
    public static boolean hasBackgroundPopPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
