/*
 * Connects the Monitor calls to the app's activity lifecycle so that ad callbacks can work with
 * whichever activity is currently resumed. start passes Monitor an interstitial listener and a
 * banner listener whose methods are all empty. It then registers this object for lifecycle events
 * if an application context exists. Each resumed activity is stored in the shared static
 * mActivity, and a destroyed activity clears it only when it is the stored one. When an
 * interstitial named "start_app" loads or fails, the app moves on to the main screen.
 */
package com.ralrobex.phonebooster.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrobex.phonebooster.callback.iBanner;
import com.ralrobex.phonebooster.callback.iIntertial;
import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;

public class Configs implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every Configs instance shares it. It stays null until an activity resumes after
     * registration, and the callbacks read it at the moment they fire.
     */
    public static Activity mActivity;
    public void start(final Activity activity, String launchActivity) {
        Monitor.init(activity, "YOUR_API_KEY", launchActivity, new iIntertial() {
            @Override
            public void onAdDismiss(String nameScreen, String typeAds) {
                // Passes the currently resumed activity rather than the one given to start. This
                // can be null if no activity is resumed.
                Monitor.loadAds(mActivity);
                Monitor.cleanLog("onAdDismiss:" + nameScreen + " " + typeAds);
            }

            @Override
            public void onAdLoaded(String name, String adType) {
                // This flag is set by any loaded ad, not only "start_app".
                Monitor.isLoadedStartApp = true;
                Monitor.cleanLog("onAdLoaded:" + name + " " + adType);

                if (name.equals("start_app")) {
                    Monitor.intentToMain();
                }
            }

            @Override
            public void onAdFailed(String name, String adType) {
                Monitor.isLoadedStartApp = false;
                Monitor.cleanLog("onAdFailed:" + name + " " + adType);

                if (name.equals("start_app")) {
                    // Unlike the loaded branch, this branch also finishes the launching activity
                    // after moving on.
                    Monitor.intentToMain();
                    activity.finish();
                }

            }
        }, new iBanner() {
            @Override
            public void onAdBannerClicked(String name, String adType) {

            }

            @Override
            public void onAdBannerOpened(String name, String adType) {

            }

            @Override
            public void onAdBannerLoaded(String name, String adType) {

            }

            @Override
            public void onAdBannerFailed(String name, String adType) {

            }
        });

        // With no context, the lifecycle callbacks are never registered and mActivity stays null.
        if (SolraFenApp.getAppContext() != null) {
            SolraFenApp.getAppContext().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The identity check stops an older activity, destroyed after a newer one resumed, from
        // clearing the newer reference.
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}
