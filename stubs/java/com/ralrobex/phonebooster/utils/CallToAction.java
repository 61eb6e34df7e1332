/*
 * Stand-in for the ad SDK's banner helper (ads are not rebuilt): it loads no ads, so a banner
 * slot stays empty.
 */
package com.ralrobex.phonebooster.utils;

import android.app.Activity;

public class CallToAction {

    /** The native banner of the screen: none is loaded. */
    public static void showNativeBanner(Activity activity) {
    }
}
