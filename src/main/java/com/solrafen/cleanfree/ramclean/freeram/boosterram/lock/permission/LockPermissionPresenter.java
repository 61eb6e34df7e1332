/*
 * Builds the list of settings the app lock needs, marks each one granted or not, and sends a click
 * on a missing one to the matching settings screen or guide. loadPermissionList reads stored
 * preferences and permission checks, then hands the list to the view; the view's onResume and the
 * auto-start guide callback call it again, so the list is refreshed when the user comes back.
 * handlePermissionClick maps the item's key to an action. For usage access it sets
 * reopenAfterGranted, and the one-second watch timer, when running, hides the floating guide and
 * reopens the permission screen once getMissingPermissions is empty. The timer and that flag are
 * shared between the click path and the polling path, and stopPermissionWatch must be called on
 * teardown to end the timer thread.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting.SolraFenInputSaveEmail;
import com.solrafen.cleanfree.ramclean.freeram.data.model.PermissionModel;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper;
import com.solrafen.cleanfree.ramclean.freeram.util.LockUtil;
import com.solrafen.cleanfree.ramclean.freeram.util.PermissionUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.BasePresenter;
import com.skyunion.android.base.utils.DeviceUtils;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.PermissionsHelper;
import com.skyunion.android.base.utils.SPHelper;

import ezy.assist.compat.RomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockPermissionPresenter extends BasePresenter<LockPermissionContract.View> implements LockPermissionContract.Presenter {
    /**
     * Set when usage access is requested. The watch timer consumes it once, clearing it before it
     * reopens the permission screen, so the screen is started only one time per request.
     */
    private boolean reopenAfterGranted;
    /**
     * Non-null only while polling runs. The null checks on start and stop keep this presenter at
     * one timer at most.
     */
    private Timer watchTimer;

    public LockPermissionPresenter(Context context, LockPermissionContract.View view) {
        super(context, view);
    }

    // Polls every second until no permission is missing, then hides the guide window
    private void startPermissionWatchTimer() {
        // Skips scheduling when a timer already exists, so repeated clicks do not stack pollers.
        if (this.watchTimer == null) {
            this.watchTimer = new Timer();
            this.watchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. It checks that the context, the view and its
                    // activity are still usable before asking for the missing-permission list, and
                    // does nothing on ticks where any permission is still missing.
                    if (context != null && viewRef.get() != null && !viewRef.get().getActivity().isFinishing() && PermissionUtilKt.getMissingPermissions(context).size() == 0) {
                        // Window and activity work is moved onto the main thread through
                        // BaseApp.post, because the timer thread is not the UI thread.
                        BaseApp.post(new Runnable() {
                            @Override
                            public void run() {
                                // Re-checks finishing because the activity may have closed between
                                // the poll and this posted run.
                                if (!viewRef.get().getActivity().isFinishing()) {
                                    FloatWindow.Companion.hide();
                                    // The null check is needed because stopPermissionWatch, or a
                                    // run posted by an earlier tick, may already have cleared the
                                    // timer.
                                    if (watchTimer != null) {
                                        watchTimer.cancel();
                                        watchTimer = null;
                                    }
                                    if (reopenAfterGranted) {
                                        reopenAfterGranted = false;
                                        Intent intent = new Intent(context, SolraFenLockPermissionAct.class);
                                        intent.putExtra("intent_param_mode", 35);
                                        viewRef.get().getActivity().startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Stops the polling; the screen calls it when it is destroyed.
     */
    public void stopPermissionWatch() {
        if (this.watchTimer != null) {
            this.watchTimer.cancel();
            this.watchTimer = null;
        }
    }

    /**
     * Opens the auto-start settings with a guide. A check result from the user rebuilds the list
     * so the item's state is redrawn, while closing the guide only logs and leaves the list as it
     * is.
     */
    private void showSelfStartGuide() {
        CleanPermissionHelper.toOpenSettingsAndShowGuideSelfStart(this.viewRef.get().getActivity(), new CleanPermissionHelper.OnUserCheckCallback() {
            @Override
            public void onUserChecked(boolean checked) {
                L.log("toOpenSettingsAndShowGuideSelfStart  onUserCheck : " + checked);
                loadPermissionList();
            }

            @Override
            public void onCancel() {
                L.log("toOpenSettingsAndShowGuideSelfStart  onUserClose");
            }
        });
    }

    private void requestUsageStatsPermission() {
        // Launches the usage-access settings with request code 10086 and arms the reopen flag for
        // the watch timer.
        PermissionsHelper.requestUsageStatsPermission(this.viewRef.get().getActivity(), 10086);
        this.reopenAfterGranted = true;
        // The floating usage guide appears after a 500 ms delay, and is skipped if the activity is
        // finishing by then.
        BaseApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!viewRef.get().getActivity().isFinishing()) {
                    FloatWindow.Companion.showUsageGuide(context);
                }
            }
        }, 500);
    }

    private void openPopUpPermissionSettings() {
        // Opens the app's permission settings, then shows the floating background pop-up guide
        // over them.
        PermissionUtilKt.openPermissionSetting(this.context);
        FloatWindow.Companion.showBackgroundPopGuide(this.context);
    }

    private void openSecurityEmailSetting() {
        // Opens e-mail entry with is_first_setting_email false. Once that screen saves,
        // secret_email is non-empty and the email item shows as granted on the next load.
        Intent intent = new Intent(this.viewRef.get().getActivity(), SolraFenInputSaveEmail.class);
        intent.putExtra("is_first_setting_email", false);
        this.viewRef.get().getActivity().startActivity(intent);
    }

    /**
     * Rebuilds the list from scratch on every call. The email and usage-access items are always
     * present and the other two only on devices that pass the ROM checks, so the list holds two to
     * four items.
     */
    public void loadPermissionList() {
        List<PermissionModel> arrayList = new ArrayList<>();
        PermissionModel permissionModel = new PermissionModel();
        permissionModel.name = context.getString(R.string.applock_txt_lock13);
        permissionModel.desc = context.getString(R.string.applock_txt_lock14);
        permissionModel.permission = "lock_security_email";
        permissionModel.resid = R.drawable.ic_security_email;
        // Granted when any non-empty address is stored under secret_email, the key
        // InputSaveEmailPresenter.saveEmail writes.
        permissionModel.isAccess = !TextUtils.isEmpty(SPHelper.getInstance().getString("secret_email", ""));
        arrayList.add(permissionModel);
        // Auto-start is listed for MIUI, for ROMs flagged by LockUtil or DeviceUtils, or for a ROM
        // version above 3.1; for example, version 3.1 itself fails the version test and 3.2 passes
        // it.
        if (RomUtil.isMiui() || LockUtil.isAutoStartRom() || (DeviceUtils.hasRomVersion() && DeviceUtils.getRomVersion() > 3.1d) || DeviceUtils.isSelfStartRom()) {
            PermissionModel permissionModel2 = new PermissionModel();
            permissionModel2.name = context.getString(R.string.applock_txt_lock15);
            permissionModel2.desc = context.getString(R.string.applock_txt_lock16);
            permissionModel2.permission = "background_self_start_is_allowed";
            permissionModel2.resid = R.drawable.ic_start_self;
            // The state comes only from a stored preference, not from a system check, and defaults
            // to false.
            permissionModel2.isAccess = SPHelper.getInstance().getBoolean("background_auto_start_is_allowed", false);
            arrayList.add(permissionModel2);
        }
        // Background pop-ups are listed when the ROM build time is at least 1471449600 or the ROM
        // version is above 3.1. Each test first checks that the value exists.
        if ((DeviceUtils.hasRomBuildTime() && DeviceUtils.getRomBuildTime() >= 1471449600L) || (DeviceUtils.hasRomVersion() && DeviceUtils.getRomVersion() > 3.1d)) {
            PermissionModel permissionModel3 = new PermissionModel();
            permissionModel3.name = context.getString(R.string.applock_txt_lock6);
            permissionModel3.desc = context.getString(R.string.applock_txt_lock16);
            permissionModel3.permission = "allows_background_pop_up_interface";
            permissionModel3.resid = R.drawable.ic_bg_pop;
            permissionModel3.isAccess = PermissionUtilKt.isPermissionGranted(context);
            arrayList.add(permissionModel3);
        }
        PermissionModel permissionModel4 = new PermissionModel();
        permissionModel4.name = context.getString(R.string.applock_txt_lock7);
        permissionModel4.desc = context.getString(R.string.applock_txt_lock16);
        permissionModel4.permission = "android.permission.PACKAGE_USAGE_STATS";
        permissionModel4.resid = R.drawable.ic_app_visit;
        // The item's permission key doubles as the Android permission name passed to the check.
        permissionModel4.isAccess = PermissionsHelper.hasPermission(BaseApp.getInstance().getContext(), permissionModel4.permission);
        arrayList.add(permissionModel4);
        // The view may finish itself inside showPermissionList when every item is granted.
        this.viewRef.get().showPermissionList(arrayList);
    }

    /**
     * Granted items are ignored. The key is first mapped to an action code: 0 auto-start, 1 email,
     * 2 pop-up, 3 usage access, and -1 for an unknown key, which does nothing. The code then picks
     * the handler.
     */
    public void handlePermissionClick(PermissionModel permissionModel) {
        if (!permissionModel.isAccess) {
            int action = -1;
            switch (permissionModel.permission) {
                case "allows_background_pop_up_interface":
                    action = 2;
                    break;
                case "lock_security_email":
                    action = 1;
                    break;
                case "android.permission.PACKAGE_USAGE_STATS":
                    action = 3;
                    break;
                case "background_self_start_is_allowed":
                    action = 0;
                    break;
                default:
                    break;
            }
            if (action == 0) {
                showSelfStartGuide();
            } else if (action != 1) {
                if (action == 2) {
                    openPopUpPermissionSettings();
                } else if (action == 3) {
                    requestUsageStatsPermission();
                    // Polling starts only when isPermissionGranted is true at click time.
                    // Otherwise no timer runs and the reopen flag stays set.
                    if (PermissionUtilKt.isPermissionGranted(this.context)) {
                        startPermissionWatchTimer();
                    }
                }
            } else {
                openSecurityEmailSetting();
            }
        }
    }
}
