package com.solrafen.cleanfree.ramclean.freeram.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.skyunion.android.base.utils.NetworkUtils;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenSettingAct;

/** Opens the app's screens, as the screens ask for them. */
public class IntentUtil {

    /** The settings hub. */
    public static void openSettings(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SolraFenSettingAct.class));
        }
    }

    /** Feedback goes to the backend, so it can be written only while the device is online. */
    public static boolean isFeedbackAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
