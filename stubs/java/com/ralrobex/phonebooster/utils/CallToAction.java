/*
 * Stand-in for the ad SDK's banner calls: no ad network is reached here, so no banner is shown.
 */
package com.ralrobex.phonebooster.utils;

import android.app.Activity;

public class CallToAction {

    /** Would put a banner ad into activity; shows none. */
    public static void showBanner(Activity activity) {
    }

    /** Would put a native banner ad into activity; shows none. */
    public static void showNativeBanner(Activity activity) {
    }

    /** Would preload the native ad shown when leaving the app; loads none. */
    public static void loadNativeBackApp(Activity activity) {
    }

    /** Would attach the ad SDK's widget button under view; attaches none. */
    public static void onClickBtnWidget(android.view.View view) {
    }
}
