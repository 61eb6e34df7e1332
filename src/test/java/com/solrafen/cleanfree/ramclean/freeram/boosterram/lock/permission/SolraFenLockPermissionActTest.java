/*
 * Checks the screen that lists what app lock needs before it can run: each row shows a permission
 * and whether it is granted, and a tap opens the page where it is set. Access is simulated by
 * setting the usage-stats app op and the overlay flag on Robolectric shadows before the activity
 * is built. The usage-access path also starts a timer in the presenter that watches for the grant;
 * it must be cancelled when the screen goes away. When every need is already met, the screen skips
 * itself and moves on to the lock.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SolraFenUnLockAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting.SolraFenInputSaveEmail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Timer;

public class SolraFenLockPermissionActTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the GET_USAGE_STATS app op for this app's uid and package, which is how usage access is
     * seen as granted or not.
     */
    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Reads a text view from the row at a position; that row must already be laid out, or there is
     * no view holder.
     */
    private TextView row(SolraFenLockPermissionAct activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_lock_permission);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void rowsShowTheirStateAndATapOpensTheMatchingPage() {
        ShadowSettings.setCanDrawOverlays(false);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        SolraFenLockPermissionAct activity = Robolectric.buildActivity(SolraFenLockPermissionAct.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_lock_permission);
        int last = list.getAdapter().getItemCount() - 1;
        // The first row is the recovery address, and it asks to be allowed while none is saved.
        assertEquals(app.getString(R.string.applock_txt_lock13), row(activity, 0, R.id.tv_name).getText().toString());
        assertEquals(app.getString(R.string.lock_permission_allow), row(activity, 0, R.id.tv_state).getText().toString());
        assertEquals(app.getString(R.string.applock_txt_lock7), row(activity, last, R.id.tv_name).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SolraFenInputSaveEmail.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent usage = shadowOf(activity).getNextStartedActivity();
        // Either the usage-access settings page or the general settings page is accepted; the
        // message names the action actually received.
        assertTrue(usage.getAction(), Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(usage.getAction())
                || Settings.ACTION_SETTINGS.equals(usage.getAction()));
        // The usage-access guide floats over the settings page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().stream().anyMatch(view -> view instanceof TextView
                && app.getString(R.string.float_usage_guide).equals(((TextView) view).getText().toString())));
    }

    @Test
    public void leavingTheScreenStopsWatchingForUsageAccess() throws ReflectiveOperationException {
        ShadowSettings.setCanDrawOverlays(true);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<SolraFenLockPermissionAct> controller = Robolectric.buildActivity(SolraFenLockPermissionAct.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_lock_permission);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        // The watch timer is read from the presenter's watchTimer field after the tap has started
        // it.
        Timer watch = timerField(controller.get().presenter, LockPermissionPresenter.class, "watchTimer");

        // Finishing and running the whole teardown must cancel the timer, or it would keep
        // watching after the screen is gone.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertCancelled(watch);
    }

    @Test
    public void whenEverythingIsGrantedItGoesOnToTheLock() {
        ShadowSettings.setCanDrawOverlays(true);
        // With an address saved, overlays allowed and usage access granted, nothing is left to ask
        // for.
        SPHelper.getInstance().putString("secret_email", "owner@example.com");
        setUsageAccess(AppOpsManager.MODE_ALLOWED);

        SolraFenLockPermissionAct activity = Robolectric.buildActivity(SolraFenLockPermissionAct.class).setup().get();

        // Building the screen alone is enough: it starts the lock screen as self-opened and
        // finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolraFenUnLockAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_self_open", false));
        assertTrue(activity.isFinishing());
    }
}
