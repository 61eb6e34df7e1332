/*
 * Stand-in for the ad SDK facade: no ad network is reached here, so no ad is ever shown.
 */
package com.ralrobex.phonebooster.control;

import android.app.Activity;

public class Monitor {

    /** Would show the full-screen ad of place over activity; shows none and says so. */
    public static boolean showFullAds(Activity activity, String place) {
        return false;
    }
}
