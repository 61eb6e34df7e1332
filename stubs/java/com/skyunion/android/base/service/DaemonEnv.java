/*
 * Stand-in for the maker's base library: keeps the app's background service running by starting
 * it; a start the system refuses is only logged.
 */
package com.skyunion.android.base.service;

import android.app.Service;
import android.content.Intent;

import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.utils.L;

public class DaemonEnv {

    public static void start(Class<? extends Service> service, String from) {
        try {
            BaseApp.getInstance().getContext().startService(
                    new Intent(BaseApp.getInstance().getContext(), service).putExtra("from", from));
        } catch (RuntimeException e) {
            L.warn("DaemonEnv: " + e.getMessage());
        }
    }
}
