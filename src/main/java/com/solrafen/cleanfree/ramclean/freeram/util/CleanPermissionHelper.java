/*
 * Records whether the user has let this app start on its own, on devices that ship one of the
 * listed auto-start manager screens. Support is found by asking the package manager for each
 * listed activity in turn. The answer is one boolean in SPHelper, set by initPermissions on
 * unsupported devices and by a confirming dialog answer. toOpenSettingsAndShowGuideSelfStart
 * queues the yes/no dialog, then opens the manager page over it with the floating guide, so the
 * question is waiting when the user returns. Every way the dialog ends hides that guide again.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;

/**
 * The auto-start (self-start) permission. Only ROMs with an auto-start manager have it, and no app
 * can read its switch: the user's answer to "have you allowed it?" is kept in SP
 * background_auto_start_is_allowed.
 */
public class CleanPermissionHelper {
    /**
     * This code only ever writes true under this key. A "no" answer leaves it unset, so
     * hasPermission keeps returning false and the question can be asked again later.
     */
    private static final String KEY_ALLOWED = "background_auto_start_is_allowed";

    /** The ROMs' auto-start managers, as package and activity. */
    private static final String[][] AUTO_START_PAGES = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"},
    };

    /**
     * For one dialog, a button gives onUserChecked. The dismiss listener calls onCancel only when
     * no button has set the answered flag.
     */
    public interface OnUserCheckCallback {
        /** The user answered whether auto-start is now allowed. */
        void onUserChecked(boolean allowed);

        /** The question was closed without an answer. */
        void onCancel();
    }

    /** True when this device has an auto-start manager. */
    public static boolean isAutoStartSupported() {
        // Each call walks the whole table through the package manager again, so hasPermission and
        // initPermissions repeat the lookup every time.
        return findAutoStartPage(BaseApp.getInstance().getContext()) != null;
    }

    /** True when nothing needs allowing, or the user said it is allowed. */
    public static boolean hasPermission() {
        // Short-circuits, so SP is not read on an unsupported device. Example: on a supported
        // device where the user answered no, the key is unset, the default false is returned, and
        // the whole result is false.
        return !isAutoStartSupported() || SPHelper.getInstance().getBoolean(KEY_ALLOWED, false);
    }

    /** At first start: a device without an auto-start manager counts as allowed from then on. */
    public static void initPermissions() {
        if (!isAutoStartSupported()) {
            SPHelper.getInstance().putBoolean(KEY_ALLOWED, true);
        }
    }

    /** Asks whether auto-start is allowed; "yes" is kept. */
    public static void requestUserCheck(Activity activity, OnUserCheckCallback callback) {
        // A plain Activity or a finishing one gets nothing: no dialog is shown and the callback is
        // never called.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        // A one-element array lets the anonymous button callback and the dismiss lambda share a
        // flag they can both write, which a captured local variable could not be.
        boolean[] answered = {false};
        CommonDialog dialog = new CommonDialog()
                .setContent(R.string.autostart_check_message)
                .setConfirmText(R.string.autostart_check_yes)
                .setCancelText(R.string.autostart_check_no);
        dialog.setOnBtnCallBack(new CommonDialog.OnBtnCallBack() {
            @Override
            public void onCancel(Integer id) {
                answered[0] = true;
                FloatWindow.Companion.hide();
                callback.onUserChecked(false);
            }

            @Override
            public void onConfirm(Integer id) {
                answered[0] = true;
                FloatWindow.Companion.hide();
                // The yes answer is stored before the callback runs, so a hasPermission call made
                // inside onUserChecked already sees true.
                SPHelper.getInstance().putBoolean(KEY_ALLOWED, true);
                callback.onUserChecked(true);
            }
        });
        // Any close that did not come through a button still hides the guide, and the caller hears
        // onCancel rather than a false answer.
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                FloatWindow.Companion.hide();
                callback.onCancel();
            }
        });
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * Opens the ROM's auto-start manager (else the app's settings page) with the floating guide
     * over it, and leaves the question waiting for the user's return.
     */
    public static void toOpenSettingsAndShowGuideSelfStart(Activity activity, OnUserCheckCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is put up before leaving for the settings page, so it is already on screen
        // when the user comes back.
        requestUserCheck(activity, callback);
        Intent intent = findAutoStartPage(activity);
        if (intent == null) {
            // When no listed manager is installed, this falls back to the app's own details page
            // in system settings.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
        // The guide is shown over the page just started, and whichever dialog outcome comes first
        // hides it.
        FloatWindow.Companion.show(activity);
    }

    private static Intent findAutoStartPage(Context context) {
        for (String[] page : AUTO_START_PAGES) {
            ComponentName component = new ComponentName(page[0], page[1]);
            try {
                // getActivityInfo throws NameNotFoundException when the component is absent, so
                // reaching the return means the activity exists. The first match in table order
                // wins: a package's second entry is tried only when its first activity is missing.
                context.getPackageManager().getActivityInfo(component, 0);
                return new Intent().setComponent(component);
            } catch (PackageManager.NameNotFoundException e) {
                // Not this ROM: try the next page.
            }
        }
        return null;
    }
}
