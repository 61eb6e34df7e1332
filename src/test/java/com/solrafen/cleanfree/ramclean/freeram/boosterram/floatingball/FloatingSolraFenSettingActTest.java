/*
 * Tests for the floating-ball settings page. The computation scheduler is swapped for a
 * TestScheduler, so the ball's once-a-second watch of the front app, and the page's poll for the
 * overlay grant, only run when the test advances time. Shadowed usage events decide which app is
 * in front, and the shadowed window manager lists the views floating over other apps. Any
 * ImageView among those views counts as the ball. The switch states are read back from SPHelper
 * under their saved keys.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RemindFloatBallDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FloatingSolraFenSettingActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Nothing scheduled on computation runs until advanceTimeBy moves this scheduler's clock.
     */
    private final TestScheduler scheduler = new TestScheduler();

    private void toFront(String packageName) {
        // A resumed event one millisecond in the past makes packageName the most recently resumed
        // app for any usage query that ends now.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                packageName, System.currentTimeMillis() - 1, UsageEvents.Event.ACTIVITY_RESUMED);
    }

    /** A second of the ball's watch. */
    private void tick() {
        // Advancing one second runs one round of the watch. Idling then applies whatever that
        // round posted to the main thread, such as adding or removing the ball.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Allows the usage-stats app op for this uid and package, so the page sees usage access as
     * granted. It is public and static so other tests can reuse it.
     */
    public static void grantUsageAccess(Application app) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The floating views now over other apps. */
    public static List<View> floatingViews(Application app) {
        // The shadow keeps every view added through the window service, which is how overlay views
        // are seen here.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private boolean ballShown() {
        // Only the ball is an ImageView, so other floating views do not count as a shown ball.
        return floatingViews(app).stream().anyMatch(view -> view instanceof ImageView);
    }

    private static void tap(View view) {
        // Each tap waits one second of main-looper time first, then idles after the click so
        // posted work lands before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the settings hub's floating-ball row starts it. */
    private FloatingSolraFenSettingAct open() {
        return Robolectric.buildActivity(FloatingSolraFenSettingAct.class,
                new Intent(app, FloatingSolraFenSettingAct.class)).setup().get();
    }

    @Test
    public void theSwitchesAreSavedAndShowOrHideTheBall() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ShadowSettings.setCanDrawOverlays(true);
        grantUsageAccess(app);
        FloatingSolraFenSettingAct activity = open();
        // One tick runs the first round of the watch after setup.
        tick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSettings).getVisibility());
        assertTrue(SPHelper.getInstance().getBoolean("init_float_ball", false));
        // "Only on the home screen" is on and this app is in front: no ball yet.
        assertEquals(false, ballShown());

        // The launcher comes to the front.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        // Registering a home-category handler lets the app identify this package as the launcher.
        // toFront then makes the launcher the front app, and the next tick shows the ball.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        toFront("com.example.launcher");
        tick();
        assertTrue(ballShown());

        // Turning the ball off asks first, then saves both switches off and takes the ball away.
        tap(activity.findViewById(R.id.ivBallShow));
        RemindFloatBallDialog remind = (RemindFloatBallDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        tap(remind.requireView().findViewById(R.id.btn_ball_close));
        // Closing through the reminder dialog saves both keys as false. The defaults passed here
        // are true, so a missing key would fail the check.
        assertEquals(false, SPHelper.getInstance().getBoolean("open_float_ball_switch", true));
        assertEquals(false, SPHelper.getInstance().getBoolean("open_float_ball_only_desk", true));
        assertEquals(false, ballShown());

        // On again (only on the home screen): this app comes to the front, so the ball goes; with
        // "only on the home screen" off it shows here too.
        tap(activity.findViewById(R.id.ivBallShow));
        // Tapping the ball switch again saves both keys as true, so "only on the home screen" is
        // back on.
        assertTrue(SPHelper.getInstance().getBoolean("open_float_ball_switch", false));
        assertTrue(SPHelper.getInstance().getBoolean("open_float_ball_only_desk", false));
        toFront(app.getPackageName());
        tick();
        assertEquals(false, ballShown());
        // This switches "only on the home screen" off while this app is still in front. The next
        // tick then shows the ball even over this app.
        tap(activity.findViewById(R.id.ivOnlyDesktop));
        assertEquals(false, SPHelper.getInstance().getBoolean("open_float_ball_only_desk", true));
        tick();
        assertTrue(ballShown());
    }

    @Test
    public void withoutTheOverlayPermissionItWalksTheUserToGrantIt() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ShadowSettings.setCanDrawOverlays(false);
        grantUsageAccess(app);
        FloatingSolraFenSettingAct activity = open();
        // Without the overlay grant, the permission layout shows. The overlay row reads "Unopened"
        // and the usage-access row reads "Opened", because usage access was granted above.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPermission).getVisibility());
        assertEquals(app.getString(R.string.Selfstarting_PermissionCheckDialoge_Unopened),
                activity.<TextView>findViewById(R.id.switch_alertWin).getText().toString());
        assertEquals(app.getString(R.string.Selfstarting_PermissionCheckDialoge_Opened),
                activity.<TextView>findViewById(R.id.switch_usage).getText().toString());

        // Start sends the user to the system overlay settings and begins polling for the grant on
        // the computation scheduler.
        tap(activity.findViewById(R.id.btnStart));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // While the grant is still missing, a poll round starts nothing.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        // Once canDrawOverlays turns true, the next poll round starts this settings page again,
        // bringing the user back.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloatingSolraFenSettingAct.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aPageDestroyedWithoutFinishingStopsWatchingForTheGrant() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ShadowSettings.setCanDrawOverlays(false);
        grantUsageAccess(app);
        ActivityController<FloatingSolraFenSettingAct> controller = Robolectric.buildActivity(FloatingSolraFenSettingAct.class,
                new Intent(app, FloatingSolraFenSettingAct.class)).setup();
        tap(controller.get().findViewById(R.id.btnStart));
        // Consumes the overlay-settings intent, so the final check sees only what the poll might
        // start.
        shadowOf(controller.get()).getNextStartedActivity();

        // As on rotation: destroyed, not finishing; the old page opens nothing once granted.
        controller.pause().stop().destroy();
        ShadowSettings.setCanDrawOverlays(true);
        // The poll round runs after the grant, yet the destroyed page starts nothing.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
