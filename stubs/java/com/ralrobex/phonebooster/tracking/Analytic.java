/*
 * Stand-in for the app's analytics service (not rebuilt): function-use events go to the log.
 */
package com.ralrobex.phonebooster.tracking;

import com.skyunion.android.base.utils.L;

public class Analytic {

    public static void logEventFunction(String event) {
        L.logWithTag("Analytic", event);
    }
}
