/*
 * Stand-in for the maker's base library: device and ROM facts the app's screens branch on.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class DeviceUtils {

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    /** ROMs whose background pop-up switch an app cannot read: the user confirms the grant. */
    public static boolean isConfirmDevice() {
        return isManufacturer("xiaomi", "vivo", "oppo");
    }

    /** Older ROMs with their own pop-up manager, confirmed by the user as well. */
    public static boolean isLegacyConfirmDevice() {
        return isManufacturer("meizu", "huawei");
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
