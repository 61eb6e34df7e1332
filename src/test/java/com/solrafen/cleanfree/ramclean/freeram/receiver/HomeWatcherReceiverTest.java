/*
 * Tests the app's ACTION_CLOSE_SYSTEM_DIALOGS receiver, which removes the floating windows when
 * the reason is "homekey" or "recentapps", and the trash-clean widget, whose tap starts the
 * cleaning list. showFloatingWindows grants overlay and usage access and sets the ball's
 * preferences. It posts InitFloatBallCommand on RxBus, then drives a TestScheduler installed as
 * the computation scheduler, so the ball comes up without real waiting. Clicking the ball and
 * calling FloatWindow.show add the other two windows. floatingViews and grantUsageAccess are
 * shared with FloatingSolraFenSettingActTest.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import static com.solrafen.cleanfree.ramclean.freeram.boosterram.floatingball.FloatingSolraFenSettingActTest.floatingViews;
import static com.solrafen.cleanfree.ramclean.freeram.boosterram.floatingball.FloatingSolraFenSettingActTest.grantUsageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.command.InitFloatBallCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.RecentappsCommand;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.solrafen.cleanfree.ramclean.freeram.widget.floatwindow.HomeWidgetTrashClean;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/** The home-key watcher the app registers, and the floating ball's trash-clean widget. */
public class HomeWatcherReceiverTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler scheduler = new TestScheduler();

    /** The ball (shown everywhere), its widget menu and the permission guide, all up. */
    private HomeWidgetTrashClean showFloatingWindows() {
        ShadowSettings.setCanDrawOverlays(true);
        grantUsageAccess(app);
        SPHelper.getInstance().putBoolean("init_float_ball", true);
        SPHelper.getInstance().putBoolean("open_float_ball_only_desk", false);
        // Every computation scheduler becomes this TestScheduler, so the one-second advanceTimeBy
        // below fires what the ball's setup schedules in virtual time. The main looper is then
        // idled to run what that posts.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxBus.getDefault().post(new InitFloatBallCommand());
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The click on the first floating view and FloatWindow.show must together bring the count
        // to exactly three, or the assertion fails.
        floatingViews(app).get(0).performClick();
        FloatWindow.Companion.show(app);
        assertEquals(3, floatingViews(app).size());
        for (View view : floatingViews(app)) {
            if (view instanceof HomeWidgetTrashClean) {
                return (HomeWidgetTrashClean) view;
            }
        }
        // Reached only when none of the three views is the trash-clean widget.
        throw new AssertionError("no widget");
    }

    private void closeSystemDialogs(String reason) {
        // The receiver chooses its action from the "reason" extra; the tests use "homekey",
        // "recentapps" and an unrelated "dream".
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOrRecentsClosesTheFloatingWindows() {
        // Set to true first so the later assertion proves the home key writes false. The default
        // of true in that getBoolean also makes a missing key fail.
        SPHelper.getInstance().putBoolean("first_main", true);
        showFloatingWindows();
        closeSystemDialogs("homekey");
        assertTrue(floatingViews(app).isEmpty());
        assertEquals(false, SPHelper.getInstance().getBoolean("first_main", true));

        // Subscribed before the recents close, so the single RecentappsCommand the receiver posts
        // is recorded.
        TestObserver<RecentappsCommand> recents = RxBus.getDefault().toObservable(RecentappsCommand.class).test();
        showFloatingWindows();
        closeSystemDialogs("recentapps");
        assertTrue(floatingViews(app).isEmpty());
        recents.assertValueCount(1);

        showFloatingWindows();
        // A reason the receiver does not handle leaves all three windows up.
        closeSystemDialogs("dream");
        assertEquals(3, floatingViews(app).size());
        closeSystemDialogs("homekey"); // the windows outlive this test's app otherwise
    }

    @Test
    public void theWidgetsTapStartsTheTrashClean() {
        // Clicks the widget view itself, not the ball.
        showFloatingWindows().performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList",
                started.getComponent().getClassName());
        // The start comes from the application, not an Activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("the menu closes", 2, floatingViews(app).size());
    }
}
