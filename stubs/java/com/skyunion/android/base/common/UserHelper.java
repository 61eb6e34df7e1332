/*
 * Stand-in for the maker's base library: the device's user as kept in the settings.
 */
package com.skyunion.android.base.common;

import com.skyunion.android.base.utils.SPHelper;

public class UserHelper {
    /** Forgets the user (and so its snid); the next snid request stores a new one. */
    public static void clearUser() {
        SPHelper.getInstance().remove("user_bean_key");
    }
}
