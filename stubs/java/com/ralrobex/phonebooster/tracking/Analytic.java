/*
 * Stand-in for the app's analytics service (not rebuilt): function-use events go to the log.
 */
package com.ralrobex.phonebooster.tracking;

import com.skyunion.android.base.utils.L;

public class Analytic {

    public static void logEventFunction(String event) {
        L.logWithTag("Analytic", event);
    }

    public static void logMainScreen(android.app.Activity activity, String from, String function, String extra) {
        L.logWithTag("Analytic", "main_screen " + from + " " + function + " " + extra);
    }

    public static void logStartAppFrom(String from) {
        L.logWithTag("Analytic", "start_app_from " + from);
    }
}
