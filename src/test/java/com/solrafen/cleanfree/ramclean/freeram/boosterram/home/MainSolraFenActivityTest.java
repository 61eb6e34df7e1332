/*
 * Drives the main screen activity under Robolectric through each way it can be entered: a plain
 * launch, notification extras, launcher-shortcut actions, an ad-close event posted on RxBus, and
 * the back key. Each test first sets the installed version code through the shadow package
 * manager. In these tests, version 1 gets the update dialog and the red dot, and version 2 gets
 * neither. The start helper builds and sets up the activity, then advances the main looper by two
 * seconds so delayed work has run before anything is checked. Activities the screen starts are
 * read back one at a time from the application's shadow start queue, oldest first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.skyunion.ad.command.ADCloseCommand;
import com.flyco.tablayout.CommonTabLayout;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.pin.SolraFenPinScanAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu.SolraFenCPUScanAndListAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.AutoStartDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.UpdateDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen as the splash, the notifications and the launcher shortcuts start it. */
public class MainSolraFenActivityTest extends BackendTestCase {
    /**
     * The Robolectric application whose package manager and started-activity queue the helpers
     * read and change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the activity through create, start and resume, then moves the main-looper clock two
     * seconds ahead, so tasks posted with a delay of up to two seconds run before the caller's
     * asserts.
     */
    static MainSolraFenActivity start(Intent intent) {
        MainSolraFenActivity activity = Robolectric.buildActivity(MainSolraFenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Changes the package info Robolectric holds for this app in place, so the activity sees the
     * new values when it reads its own version. For example, code 2 gives versionName "1.0.1" and
     * versionCode 2.
     */
    private void installedVersion(int code) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.0." + (code - 1);
        info.versionCode = code;
    }

    private Intent launch() {
        return new Intent(app, MainSolraFenActivity.class);
    }

    /**
     * Takes the oldest intent still in the start queue and removes it. Returns null when nothing
     * was started, which lets a test assert that no start happened.
     */
    private ComponentName nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent();
    }

    @Test
    public void threePagesTheTabBarSwitchesAndTheRedDotsShow() {
        installedVersion(2);
        MainSolraFenActivity activity = start(launch());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) tabs).getChildAt(2).performClick();
        // The tab click is handled through the main looper, so idling lets the pager move to page
        // 2 before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // A non-null view shows that the third page's fragment was created once its page was
        // selected.
        assertNotNull(activity.getMoreFragment().getView());
        // The new vault and intruder features are marked on the functions tab until opened.
        assertEquals(View.VISIBLE, tabs.dotAt(1).getVisibility());
        // With installed version 2, no update is pending, so the dot on the last tab stays hidden;
        // the next test shows the opposite case.
        assertEquals(View.GONE, tabs.dotAt(2).getVisibility());
    }

    @Test
    public void aNewerVersionOnTheBackendShowsTheUpdateDialogAndTheRedDot() {
        // Version 1 is older than the one the backend reports here, so the screen is expected to
        // offer the update.
        installedVersion(1);
        // The controller is kept so the same activity can be paused and resumed later in this
        // test.
        ActivityController<MainSolraFenActivity> controller =
                Robolectric.buildActivity(MainSolraFenActivity.class, launch()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainSolraFenActivity activity = controller.get();
        // The update dialog is tagged with its class's full name, unlike the auto-start dialog
        // below, which uses the simple name.
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
        assertNotNull(dialog);
        assertTrue(SPHelper.getInstance().getBoolean("show_update_tip", false));
        // The red dot on the last tab is checked only after a pause and resume, so it is expected
        // to follow the stored show_update_tip flag on resume.
        controller.pause().resume();
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.dotAt(2).getVisibility());
    }

    @Test
    public void notificationExtrasOpenTheCpuCoolerAndPowerSaving() {
        installedVersion(2);
        // Mode 7 opens the CPU cooler scan and mode 8 opens the power-saving scan. The queue is
        // read after each start, so each assert sees only its own launch.
        start(launch().putExtra("intent_param_mode", 7));
        assertEquals(SolraFenCPUScanAndListAct.class.getName(), nextStarted().getClassName());

        start(launch().putExtra("intent_param_mode", 8));
        assertEquals(SolraFenPinScanAct.class.getName(), nextStarted().getClassName());
    }

    @Test
    public void aPremiumPageHeldBackWhileTheInsertAdShowsOpensWhenTheAdCloses() {
        installedVersion(2);
        MainSolraFenActivity activity = start(launch());
        // Earlier starts are cleared so that the null check below reflects only what onOpenVip
        // did.
        shadowOf(app).clearNextStartedActivities();
        // While the delay flag is set, onOpenVip must hold the premium page back instead of
        // starting it.
        activity.setDelayVip(true);
        activity.onOpenVip("vip_1_month");
        assertEquals(null, nextStarted());

        // The close event is delivered on the main looper, so an idle is needed before the
        // held-back premium page shows up in the queue. It carries the product id under
        // property_id, and the delay flag is cleared again.
        RxBus.getDefault().post(new ADCloseCommand());
        shadowOf(Looper.getMainLooper()).idle();
        Intent premium = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumSolraFenActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("vip_1_month", premium.getStringExtra("property_id"));
        assertFalse(activity.isDelayVip());
    }

    @Test
    public void launcherShortcutsOpenTheirFeatures() {
        installedVersion(2);
        // Each shortcut action is this prefix plus a feature name. CPU_Cooling and PowerSaving
        // reach the same screens as notification modes 7 and 8.
        String prefix = "com.solrafen.cleanfree.ramclean.freeram.shortcut.";
        start(launch().setAction(prefix + "CPU_Cooling"));
        assertEquals(SolraFenCPUScanAndListAct.class.getName(), nextStarted().getClassName());

        start(launch().setAction(prefix + "PowerSaving"));
        assertEquals(SolraFenPinScanAct.class.getName(), nextStarted().getClassName());
    }

    @Test
    public void backPressShowsTheAutoStartDialogOnceThenTheCloseDialogThenExits() {
        installedVersion(2);
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registers the component in the shadow package manager, so a query for that auto-start
        // activity finds one.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        MainSolraFenActivity activity = start(launch());

        // The first back press is expected to show the auto-start dialog, looked up by simple
        // class name, and no close alert.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AutoStartDialog.class.getSimpleName()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The second back press shows the close alert instead. Its positive button must finish the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(close.isShowing());
        close.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
