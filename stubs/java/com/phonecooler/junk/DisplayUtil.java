/*
 * Stand-in for the maker's junk-clean library (com.phonecooler.junk), written from the app's
 * callers: display measures.
 */
package com.phonecooler.junk;

import android.content.res.Resources;

public class DisplayUtil {

    /** dp in pixels of the device's display. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Width of the display in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
