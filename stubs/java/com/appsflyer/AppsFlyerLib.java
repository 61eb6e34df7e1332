/*
 * Stand-in for the AppsFlyer attribution SDK (a service, not rebuilt): nothing is reported.
 */
package com.appsflyer;

import android.app.Activity;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is sent here, unlike AppsFlyer, which reports the launch.
     */
    public void start(Activity activity) {
    }
}
