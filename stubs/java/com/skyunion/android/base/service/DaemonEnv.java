/*
 * Stand-in for the maker's base library: the keep-alive environment. It remembers the service to
 * keep running and how often it is woken (the service schedules its own wake-up), and starts it
 * unless the keep-alive has been stopped.
 */
package com.skyunion.android.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.utils.L;

public class DaemonEnv {
    /** Set when the user stops the keep-alive; the wake-up receivers then do nothing. */
    public static boolean stopped;
    public static long wakeUpInterval = 6 * 60 * 1000;
    private static Context context;

    public static void init(Context ctx, Class<? extends Service> serviceClass, long interval) {
        context = ctx.getApplicationContext();
        wakeUpInterval = interval;
    }

    /** Starts the service from the app's own context (the main screen's call). */
    public static void start(Class<? extends Service> serviceClass, String from) {
        if (context == null) {
            context = BaseApp.getInstance().getContext();
        }
        startService(serviceClass, from);
    }

    public static void startService(Class<? extends Service> serviceClass, String from) {
        if (stopped || context == null) {
            return;
        }
        L.logWithTag("DaemonEnv", "start " + serviceClass.getSimpleName() + " from " + from);
        try {
            context.startService(new Intent(context, serviceClass).putExtra("from", from));
        } catch (Exception e) {
            L.error("DaemonEnv: " + e);
        }
    }
}
