/*
 * Stand-in for the ad SDK facade: no ad network is reached here, so no ad is ever shown.
 */
package com.ralrobex.phonebooster.control;

import android.app.Activity;
import android.os.CountDownTimer;

import com.skyunion.android.base.utils.L;

import java.util.List;

public class Monitor {
    public static final String MY_TAG = "Monitor";
    /** The countdown of an ad about to show; none runs here. */
    public static CountDownTimer countDown;
    /** The ad list, null until DefaultAd builds it. */
    public static List<Object> listAdObject;

    public static void cleanLog(String message) {
        L.logWithTag(MY_TAG, message);
    }

    /** Would show the full-screen ad of place over activity; shows none and says so. */
    public static boolean showFullAds(Activity activity, String place) {
        return false;
    }
}
