/*
 * Stand-in for the maker's base library: the device's user as kept in the settings, and the
 * subscription the backend last reported for it.
 */
package com.skyunion.android.base.common;

import com.skyunion.android.base.utils.SPHelper;

public class UserHelper {
    /** The fields of the app's latest_subscription_detail that tell whether it runs. */
    private static class Subscription {
        boolean exist;
        /** Seconds. */
        long expire_time;
    }

    /** Forgets the user (and so its snid); the next snid request stores a new one. */
    public static void clearUser() {
        SPHelper.getInstance().remove("user_bean_key");
    }

    /** The device's user id (its snid), empty before the backend gave one. */
    public static String getUserId() {
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        return user == null || user.snid == null ? "" : user.snid;
    }

    /** Whether the subscription the backend last reported (latest_subscription_detail) exists and has not expired. */
    public static boolean isVip() {
        Subscription subscription = SPHelper.getInstance().getObject("latest_subscription_detail", Subscription.class);
        return subscription != null && subscription.exist
                && subscription.expire_time * 1000 > System.currentTimeMillis();
    }

    /** The running subscription's level as the backend reported it: 0 none, 1 VIP, 2 SVIP. */
    public static int getUserLevel() {
        return isVip() ? SPHelper.getInstance().getInt("user_level", 0) : 0;
    }

    /** The running subscription's period in months (0 without one). */
    public static int getVipPeriod() {
        return isVip() ? SPHelper.getInstance().getInt("user_vip_period", 0) : 0;
    }

    /** Keeps the level and period of the backend's user-level answer. */
    public static void saveUserLevel(int level, int period) {
        SPHelper.getInstance().putInt("user_level", level);
        SPHelper.getInstance().putInt("user_vip_period", period);
    }
}
