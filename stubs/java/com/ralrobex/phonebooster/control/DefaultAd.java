/*
 * Stand-in for the ad SDK's default ad list (no ad network here): the list it builds is empty.
 */
package com.ralrobex.phonebooster.control;

import android.app.Activity;

import java.util.ArrayList;

public class DefaultAd {
    public static void initDefaultAd(Activity activity) {
        Monitor.listAdObject = new ArrayList<>();
    }
}
