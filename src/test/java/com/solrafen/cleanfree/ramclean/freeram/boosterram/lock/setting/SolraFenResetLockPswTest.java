/*
 * Follows the forgotten-lock flow from the unlock screen to the reset page. The reset page mails a
 * code through the test backend, the code is checked, and a new lock is set. A shared helper saves
 * an email and a pattern lock, opens the unlock screen and follows its forget link. It then
 * requests a code and checks the toast and the disabled send button, so each test starts from the
 * point where a code has been sent. The unlock activity is kept in a field so the lock screen can
 * be inspected after the reset ends.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingLockFragment;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SolraFenUnLockAct;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SolraFenResetLockPswTest extends BackendTestCase {
    private static final String EMAIL = "owner@example.com";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openAndSendCode; the first test reads it again once the reset page has finished.
     */
    private SolraFenUnLockAct unlock;

    /** Forgot the lock: the unlock screen's link opens the reset page for the saved address. */
    private SolraFenResetLockPsw openAndSendCode() {
        // The reset page shows and mails to this saved address, so it must be stored before the
        // unlock screen opens.
        SPHelper.getInstance().putString("secret_email", EMAIL);
        AppLockUtils.saveLock(AppLockUtils.LOCK_TYPE_PATTERN, "0125");
        // The extra marks the lock screen as opened by the app itself, so its forget link is
        // reachable.
        unlock = Robolectric.buildActivity(SolraFenUnLockAct.class,
                new Intent(app, SolraFenUnLockAct.class).putExtra("is_self_open", true)).setup().get();
        unlock.findViewById(R.id.tv_forget).performClick();
        // The intent the forget link started is replayed, so the reset page receives exactly the
        // extras it was sent.
        SolraFenResetLockPsw reset = Robolectric.buildActivity(SolraFenResetLockPsw.class,
                shadowOf(unlock).getNextStartedActivity()).setup().get();
        assertEquals(EMAIL, ((TextView) reset.findViewById(R.id.secret_email)).getText().toString());
        reset.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.get_identifycode_success), ShadowToast.getTextOfLatestToast());
        // The send button stays disabled after a successful request, which guards against a second
        // send.
        assertFalse(reset.findViewById(R.id.tv_confirm).isEnabled());
        return reset;
    }

    /**
     * Types the code, submits it and drains the main looper so the check result is shown before
     * the caller asserts.
     */
    private static void verify(SolraFenResetLockPsw reset, String code) {
        ((EditText) reset.findViewById(R.id.reset_identify)).setText(code);
        reset.findViewById(R.id.btn_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEmailedCodeOpensTheResetAndTheNewLockWorks() {
        SolraFenResetLockPsw reset = openAndSendCode();
        // The backend fake hands back the code it mailed to this address, so the right value is
        // entered.
        verify(reset, backend.mailCode(EMAIL));

        View setLock = reset.getSupportFragmentManager().findFragmentByTag(SettingLockFragment.class.getName()).requireView();
        // The old lock is a pattern; switching type shows the password field that the loop below
        // fills in.
        setLock.findViewById(R.id.tv_switch_type).performClick();
        // Entered twice to confirm, as on the settings page.
        for (int i = 0; i < 2; i++) {
            ((EditText) setLock.findViewById(R.id.et_password)).setText("9876");
            setLock.findViewById(R.id.btn_password_ok).performClick();
        }
        assertTrue(AppLockUtils.checkLock("9876"));
        // The old pattern no longer unlocks, so the new lock replaced it rather than being added
        // alongside it.
        assertFalse(AppLockUtils.checkLock("0125"));
        assertTrue(reset.isFinishing());
        // Back on the lock screen, the password pad has replaced the pattern.
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.ll_password).getVisibility());
        assertEquals(View.GONE, unlock.findViewById(R.id.pattern_view).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefused() {
        SolraFenResetLockPsw reset = openAndSendCode();
        // Any string that differs from the mailed code takes this path.
        verify(reset, "not the code");
        assertEquals(app.getString(R.string.email_verification_fail), ShadowToast.getTextOfLatestToast());
        // No lock-setting fragment is added, and the pattern saved by the helper still works.
        assertNull(reset.getSupportFragmentManager().findFragmentByTag(SettingLockFragment.class.getName()));
        assertTrue(AppLockUtils.checkLock("0125"));
    }
}
