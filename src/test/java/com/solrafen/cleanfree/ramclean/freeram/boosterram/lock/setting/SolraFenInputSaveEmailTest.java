/*
 * Tests the recovery email screen: an entered address is either refused with a toast or saved
 * under "secret_email", and when opened from a password reset a save continues on to the reset
 * screen. The save helper types the address, presses the button and idles the main looper so the
 * outcome is visible to the assertions.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SolraFenInputSaveEmailTest extends AppTestCase {

    private static void save(SolraFenInputSaveEmail activity, String email) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aValidAddressIsSavedAndAnInvalidOneRefused() {
        SolraFenInputSaveEmail activity = Robolectric.buildActivity(SolraFenInputSaveEmail.class).setup().get();
        // A malformed address shows the error toast, stores nothing and keeps the screen open.
        save(activity, "not an address");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_email_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPHelper.getInstance().getString("secret_email", ""));
        assertFalse(activity.isFinishing());
        // The refused address stays in the field to be corrected.
        assertEquals("not an address", ((EditText) activity.findViewById(R.id.et_email)).getText().toString());

        // A valid address is stored and the screen finishes.
        save(activity, "owner@example.com");
        assertEquals("owner@example.com", SPHelper.getInstance().getString("secret_email", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromAPasswordResetTheSavedAddressGoesOnToTheReset() {
        // The "from_reset_password" extra set to 1 sends the screen on to the password reset after
        // saving.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolraFenInputSaveEmail.class).putExtra("from_reset_password", 1);
        SolraFenInputSaveEmail activity = Robolectric.buildActivity(SolraFenInputSaveEmail.class, intent).setup().get();
        save(activity, "owner@example.com");
        assertEquals(SolraFenResetLockPsw.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
