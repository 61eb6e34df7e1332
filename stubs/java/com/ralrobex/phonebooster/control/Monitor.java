/*
 * Stand-in for the ad SDK's facade (ad services are not rebuilt): it loads no ads, so a page that
 * asks for a full-screen ad simply goes on without one.
 */
package com.ralrobex.phonebooster.control;

import android.app.Activity;

import com.skyunion.android.base.utils.L;

public class Monitor {
    /** Would show the full-screen ad of placement over activity; there is never one loaded. */
    public static void showFullAds(Activity activity, String placement) {
        L.logWithTag("Ad", "no full-screen ad for " + placement);
    }
}
