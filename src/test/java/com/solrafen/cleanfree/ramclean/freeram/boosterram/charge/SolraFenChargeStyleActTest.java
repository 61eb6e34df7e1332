/*
 * Robolectric tests of the charging-style chooser, which stores the choice as the SPHelper boolean
 * "choose_style1" (default true, meaning style 1). Opening goes through the battery component's
 * openBatteryProtection and asserts that it launches this activity. With overlay permission a pick
 * is saved at once and the check images swap. Without it, a PermissionSingleDialog sends the user
 * to the overlay settings, a poll on computation() checks for the grant once a second, the
 * activity is started again, and the pending choice is applied on resume.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;


import com.android.skyunion.component.ComponentFactory;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionSingleDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

public class SolraFenChargeStyleActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the chooser the way the home grid does: through the battery component. */
    private ActivityController<SolraFenChargeStyleAct> open() {
        ComponentFactory.getInstance().getBatteryComponent().openBatteryProtection(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenChargeStyleAct.class.getName(), started.getComponent().getClassName());
        // Returns the controller rather than the activity so a test can drive pause and resume
        // later.
        return Robolectric.buildActivity(SolraFenChargeStyleAct.class, started).setup();
    }

    private static int imageOf(SolraFenChargeStyleAct activity, int id) {
        // getCreatedFromResId tells which drawable resource the image shows, which separates the
        // chosen style from the unchosen one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickingAStyleWithThePermissionSavesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        SolraFenChargeStyleAct activity = open().get();
        // Style 1 is checked when nothing has been saved.
        assertEquals(R.drawable.ic_choose, imageOf(activity, R.id.style1));

        activity.findViewById(R.id.style2).performClick();

        // The default true passed to getBoolean means the assertion holds only if false was
        // actually stored.
        assertFalse(SPHelper.getInstance().getBoolean("choose_style1", true));
        assertEquals(R.drawable.ic_choose, imageOf(activity, R.id.style2));
        assertEquals(R.drawable.ic_un_choose, imageOf(activity, R.id.style1));
    }

    @Test
    public void withoutThePermissionItAsksFirstAndAppliesTheChoiceOnceGranted() {
        TestScheduler scheduler = new TestScheduler();
        // This scheduler is kept so the test can step the permission poll second by second.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<SolraFenChargeStyleAct> controller = open();
        SolraFenChargeStyleAct activity = controller.get();

        activity.findViewById(R.id.style2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Nothing is saved before the permission is granted.
        assertTrue(SPHelper.getInstance().getBoolean("choose_style1", true));
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PermissionSingleDialog");
        assertTrue(dialog instanceof PermissionSingleDialog);

        dialog.getView().findViewById(R.id.btn_open).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // Still missing: the poll waits.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        // One tick without the permission starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(true);
        // After the grant, the next tick starts SolraFenChargeStyleAct again to bring the user
        // back.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(SolraFenChargeStyleAct.class.getName(), back.getComponent().getClassName());

        // Pause then resume stands in for returning from settings; resuming applies the choice
        // that was waiting.
        controller.pause().resume();
        assertFalse(SPHelper.getInstance().getBoolean("choose_style1", true));
        assertEquals(R.drawable.ic_choose, imageOf(activity, R.id.style2));
    }
}
