/*
 * Tests the app-lock settings page: the unlock-type tabs, the fingerprint and trail switches,
 * changing the lock and changing the recovery email. Each test builds the activity through
 * Robolectric and clicks real views. It then checks the saved values in SPHelper, the static
 * LockService.lockMode and what is shown when the page is opened again. The activity must be built
 * after any preferences, lock or fingerprint state it reads have been set.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.SafeEmailDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingLockFragment;
import com.solrafen.cleanfree.ramclean.freeram.service.LockService;
import com.solrafen.cleanfree.ramclean.freeram.widget.LockSettingLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

public class SolraFenLockSettingTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts to CheckBox, so the id must name a CheckBox in the activity's layout.
     */
    private static boolean checked(SolraFenLockSetting activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachSettingIsSavedAndShownOnReopen() {
        // The emulated hardware must report a sensor with at least one enrolled finger, or the
        // switch stays off, as the next test shows.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        // setup() runs the activity through create, start and resume, so the views are ready for
        // clicks.
        ActivityController<SolraFenLockSetting> controller = Robolectric.buildActivity(SolraFenLockSetting.class).setup();
        SolraFenLockSetting activity = controller.get();
        // With nothing saved, the first child of the tab layout is the selected one.
        assertTrue(((LockSettingLayout) activity.findViewById(R.id.lock_setting_layout)).getChildAt(0).isSelected());

        ((LockSettingLayout) activity.findViewById(R.id.lock_setting_layout)).getChildAt(2).performClick();
        activity.findViewById(R.id.switch_fingerprint).performClick();
        activity.findViewById(R.id.switch_hide_trail).performClick();
        // After tapping the child at index 2, the stored value is 3; the default of 1 only shows
        // whether anything was written.
        assertEquals(3, SPHelper.getInstance().getInt("lock_property", 1));
        // The same value is also pushed into LockService's static field, so that field has to be
        // checked too.
        assertEquals(3, LockService.lockMode);
        // The first instance is torn down so the second one can only show what was persisted.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(SolraFenLockSetting.class).setup().get();
        LockSettingLayout tabs = activity.findViewById(R.id.lock_setting_layout);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertTrue(checked(activity, R.id.switch_fingerprint));
        assertTrue(checked(activity, R.id.switch_hide_trail));
    }

    @Test
    public void anUnusableFingerprintStaysOffWithOneTip() {
        // No fingerprint state is set up here, so the shadowed manager reports no usable sensor.
        SolraFenLockSetting activity = Robolectric.buildActivity(SolraFenLockSetting.class).setup().get();
        activity.findViewById(R.id.switch_fingerprint).performClick();
        // Both the view and the stored flag must stay off, and exactly one dialog must be shown as
        // the tip.
        assertFalse(checked(activity, R.id.switch_fingerprint));
        assertFalse(SPHelper.getInstance().getBoolean("switch_fingerprint_status", false));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theLockAndTheSafeEmailCanBeChanged() {
        // A lock must exist before the page opens, or the change-password path has nothing to
        // replace.
        AppLockUtils.saveLock(AppLockUtils.LOCK_TYPE_PASSWORD, "1111");
        SolraFenLockSetting activity = Robolectric.buildActivity(SolraFenLockSetting.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_email_red).getVisibility());
        activity.findViewById(R.id.tv_change_mail).performClick();
        // With no recovery email saved yet, the mail row starts the input activity instead of
        // opening a dialog.
        assertEquals(SolraFenInputSaveEmail.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Flushes the main looper so pending posts and fragment transactions run before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_change_pass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View setLock = activity.getSupportFragmentManager().findFragmentByTag(SettingLockFragment.class.getName()).requireView();
        // The new password is typed twice, once to enter it and once to confirm it; one pass alone
        // would leave the lock unchanged.
        for (int i = 0; i < 2; i++) {
            ((EditText) setLock.findViewById(R.id.et_password)).setText("4321");
            setLock.findViewById(R.id.btn_password_ok).performClick();
        }
        assertTrue(AppLockUtils.checkLock("4321"));

        // Once an address is saved, the same mail row opens the in-page dialog instead of starting
        // an activity.
        SPHelper.getInstance().putString("secret_email", "old@example.com");
        activity.findViewById(R.id.tv_change_mail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its class name, which is the tag the page uses when it shows
        // it.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(SafeEmailDialog.class.getName());
        ((EditText) dialog.requireView().findViewById(R.id.et_new_email)).setText("new@example.com");
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("new@example.com", SPHelper.getInstance().getString("secret_email", ""));
    }
}
