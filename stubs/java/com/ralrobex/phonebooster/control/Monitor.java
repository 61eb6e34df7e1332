/*
 * Stand-in for the ad SDK facade: no ad network is reached here, so no ad is ever shown.
 */
package com.ralrobex.phonebooster.control;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.ralrobex.phonebooster.callback.iBanner;
import com.ralrobex.phonebooster.callback.iIntertial;
import com.skyunion.android.base.utils.L;

import java.util.List;

public class Monitor {
    public static final String MY_TAG = "Monitor";
    /** The ad list, null until DefaultAd builds it. */
    public static List<Object> listAdObject;
    /** A running ad countdown (the stand-in starts none); the splash cancels it. */
    public static CountDownTimer countDown;
    /** Whether the start ad ("start_app") has loaded: never here. */
    public static boolean isLoadedStartApp;
    private static Activity launchActivity;
    private static String mainActivityName;

    /**
     * Would start the SDK for the launch screen; with no ad network the start ad fails at once,
     * so the launch screen's callback goes on to the main screen (mainActivity, a class name).
     */
    public static void init(Activity activity, String apiKey, String mainActivity, iIntertial intertial, iBanner banner) {
        launchActivity = activity;
        mainActivityName = mainActivity;
        intertial.onAdFailed("start_app", "inter");
    }

    /** Would load the app-open ad ("app_open"); with no ad network it fails at once. */
    public static void loadAppOpenAd(iIntertial intertial) {
        intertial.onAdFailed("app_open", "open");
    }

    /** Would preload the next ads into activity; loads none. */
    public static void loadAds(Activity activity) {
    }

    public static void cleanLog(String message) {
        L.logWithTag(MY_TAG, message);
    }

    /** Opens the main screen that init named, from the launch screen. */
    public static void intentToMain() {
        if (launchActivity == null || mainActivityName == null) {
            return;
        }
        launchActivity.startActivity(new Intent().setClassName(launchActivity, mainActivityName));
    }

    /** Would show the full-screen ad of place over activity; shows none and says so. */
    public static boolean showFullAds(Activity activity, String place) {
        return false;
    }
}
