/*
 * Maps a chosen tab's title resource to a lock_property value and keeps it both in preferences and
 * in LockService's static lockMode. It also reports fingerprint switch changes as tracking events
 * through the view.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock;

import android.content.Context;

import com.skyunion.android.base.BasePresenter;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.service.LockService;

/**
 * Keeps the app lock settings chosen on the settings page.
 */
public class SettingPresenter extends BasePresenter<SettingContract.View> {
    /** The re-lock timing tabs, in the order of their lock_property values 1 to 4. */
    private static final int[] LOCK_TABS = {R.string.setting_lock_left_app, R.string.setting_lock_screen_off,
            R.string.setting_lock_thirty_sec, R.string.setting_lock_one_min};

    public SettingPresenter(Context context, SettingContract.View view) {
        super(context, view);
    }

    /** Keeps the re-lock timing of the tab as lock_property, and the running lock uses it at once. */
    public void onLockTabSelected(int titleRes) {
        // Matches by resource id: setting_lock_thirty_sec is index 2, so lock_property becomes 3.
        // An id not in the table stores nothing.
        for (int i = 0; i < LOCK_TABS.length; i++) {
            if (LOCK_TABS[i] == titleRes) {
                SPHelper.getInstance().putInt("lock_property", i + 1);
                LockService.lockMode = i + 1;
            }
        }
    }

    public void setFingerprintEnabled(boolean enabled) {
        // When viewRef gives null, nothing is tracked. This method stores no fingerprint setting
        // itself.
        SettingContract.View view = viewRef.get();
        if (view != null) {
            view.trackEvent(enabled ? "Applock_Fingerprint_On" : "Applock_Fingerprint_Off");
        }
    }
}
