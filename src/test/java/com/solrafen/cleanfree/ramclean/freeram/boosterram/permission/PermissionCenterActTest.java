/*
 * Tests the permission center page. Its rows show each permission's state and a tap requests that
 * permission. A background timer polls for changes and reopens the page once a grant is seen. One
 * test answers the auto-start question, requests storage, grants it and waits in real time for the
 * poll to restart the page, then checks the reordered rows. The other checks that the poll timer
 * is cancelled when the page is destroyed without finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Timer;

public class PermissionCenterActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The function rows, after the second section title. */
    private static View functionRow(PermissionCenterAct act, int index) {
        // Children 0 to 2 are the first title, the auto-start row and the second title, so
        // function row n is child 3 + n.
        ViewGroup rows = act.findViewById(R.id.vgContainer);
        return rows.getChildAt(3 + index);
    }

    @Test
    public void rowsShowTheirStateATapRequestsAndTheGrantRefreshesThePage() throws InterruptedException {
        // Opened as the deep clean result's card opens it: the auto-start question comes first.
        ActivityController<PermissionCenterAct> controller = Robolectric.buildActivity(PermissionCenterAct.class,
                new Intent(app, PermissionCenterAct.class).putExtra("INTENT_PARAM_MODE", 1)).setup();
        PermissionCenterAct act = controller.get();
        // Idles so the dialog shown on open is attached before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog question = (CommonDialog) act.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        question.getView().findViewById(R.id.btn_confirm).performClick();
        // Confirming the dialog stores the auto-start answer as true.
        assertTrue(SPHelper.getInstance().getBoolean("background_auto_start_is_allowed", false));

        assertEquals("Auto-start", text(((ViewGroup) act.findViewById(R.id.vgContainer)).getChildAt(1), R.id.tv_permission_name));
        View storage = functionRow(act, 0);
        assertEquals("Storage", text(storage, R.id.tv_permission_name));
        assertEquals("Not opened", text(storage, R.id.tv_permission_state));

        // The tap leads to a system permission request, which the shadow records instead of
        // showing.
        storage.performClick();
        assertTrue(Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // Granted in the system dialog: the poll sees one permission less and reopens the page.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The poll runs on a timer thread, not on the main looper, so the loop sleeps in real time
        // and checks the queue every 100 ms for up to 10 s.
        Intent reopen = null;
        long end = SystemClock.uptimeMillis() + 10_000;
        while ((reopen == null || reopen.getComponent() == null) && SystemClock.uptimeMillis() < end) {
            Thread.sleep(100);
            reopen = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(reopen);
        assertEquals(PermissionCenterAct.class.getName(), reopen.getComponent().getClassName());
        // The reopen intent is delivered to the same controller, which rebuilds the rows in place.
        controller.newIntent(reopen);
        // Opened rows go after the ones still missing (usage access counts as opened here).
        View last = functionRow(act, 3);
        // Index 3 is the fourth and last function row; the now-granted storage row has moved
        // there.
        assertEquals("Storage", text(last, R.id.tv_permission_name));
        assertEquals("Opened", text(last, R.id.tv_permission_state));

        // Finishing before the teardown makes this the finishing path, in contrast to the second
        // test.
        act.finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageDestroyedWithoutFinishingStopsPolling() throws ReflectiveOperationException {
        ActivityController<PermissionCenterAct> controller = Robolectric.buildActivity(PermissionCenterAct.class).setup();
        // The tap starts polling, so the timer exists when it is read from the field.
        functionRow(controller.get(), 0).performClick();
        Timer polling = timerField(controller.get(), PermissionCenterAct.class, "pollingTimer");

        // As on rotation: destroyed, not finishing.
        controller.pause().stop().destroy();
        // The timer must be cancelled even though the activity was not finishing.
        assertCancelled(polling);
    }
}
