/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS and reads its reason extra to close floating windows when
 * the user leaves for home or for the recent-apps screen. The home key clears the first_main flag
 * and closes every floating window through resetFloatWindows. The recentapps or fs_gesture reasons
 * close most of the windows and post RecentappsCommand on RxBus.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrafen.cleanfree.ramclean.freeram.command.RecentappsCommand;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.CommonUtil;
import com.skyunion.android.base.utils.DeviceUtils;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;

/**
 * Homekey getters
 */

public class HomeWatcherReceiver extends BroadcastReceiver {


    /**
     * Closes every FloatWindow kind handled here. This includes the result, permission and loading
     * windows, which the recent-apps path leaves open.
     */
    public static void resetFloatWindows() {
        FloatWindow.Companion.hide();

        FloatWindow.Companion.dismissTipWindow();

        FloatWindow.Companion.dismissBallWindow();

        FloatWindow.Companion.dismissMenuWindow();

        FloatWindow.Companion.dismissResultWindow();

        FloatWindow.Companion.dismissCleanWindow();

        FloatWindow.Companion.dismissPermissionWindow();

        FloatWindow.Companion.dismissLoadingWindow();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        L.log("intentAction =" + action);
        if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            L.log("reason =" + reason);
            if (TextUtils.equals("homekey", reason)) {
                SPHelper.getInstance().putBoolean("first_main", false);
                resetFloatWindows();
            } else if (TextUtils.equals("recentapps", reason)
                    || TextUtils.equals("fs_gesture", reason)) {
                FloatWindow.Companion.hide();
                FloatWindow.Companion.dismissTipWindow();
                FloatWindow.Companion.dismissBallWindow();
                FloatWindow.Companion.dismissMenuWindow();
                FloatWindow.Companion.dismissCleanWindow();
                L.log(" RecentappsCommand  recentapps clicked");
                // On special ROMs using gesture navigation, the windows are still closed but no
                // RecentappsCommand is posted.
                if (CommonUtil.isSpecialRom() && DeviceUtils.isGestureNavigation()) {
                    return;
                }
                RxBus.getDefault().post(new RecentappsCommand());
            }
        }
    }
}
