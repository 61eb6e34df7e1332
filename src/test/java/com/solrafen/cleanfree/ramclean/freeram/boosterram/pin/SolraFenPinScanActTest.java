/*
 * Tests the battery saver flow: the scan of running apps, the optimising screen that stops them
 * one step at a time, and the final detail page. Setup installs and runs fake apps, sets the
 * battery to 80 of 100, and makes the IO scheduler a trampoline so the app scan ends on the test
 * thread. Whether overlay and usage-access permissions are granted changes which apps are picked
 * and whether an ad is asked for. A further test keeps the scan from ending and checks that its
 * gauge timer is cancelled on a destroy without finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.android.skyunion.component.ComponentFactory;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.BoostTestApps;
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SolraFenPinScanActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Makes the scan of running apps finish synchronously, so openScan returns after it has
        // ended.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BoostTestApps.install("com.whatsapp", "com.example.game", "com.example.news");
        // Sticky-style battery broadcast of level 80 and scale 100; the detail page later shows
        // 80%.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Grants overlay drawing and allows usage stats for this app's uid and package.
     */
    private void grantPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    /** Opens power saving as the home grid's tile does; the scan has ended when this returns. */
    private SolraFenPinScanAct openScan() {
        // Starts power saving through the battery component, as the home tile does, then builds
        // the activity that start queued.
        ComponentFactory.getInstance().getBatteryComponent().openPowerSaving(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SolraFenPinScanAct activity = Robolectric.buildActivity(SolraFenPinScanAct.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> packages(List<SolraFenPinScanAct.AppInfoDataSource> apps) {
        List<String> names = new ArrayList<>();
        for (SolraFenPinScanAct.AppInfoDataSource info : apps) {
            names.add(info.getPackageName());
        }
        return names;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDrainingAppsAndOptimisingStopsTheSelectedOnes() {
        grantPermissions();
        BoostTestApps.run("com.whatsapp", "com.example.game", "com.example.news");
        SolraFenPinScanAct scan = openScan();

        // All three running apps are counted.
        assertEquals("3 apps are draining the battery", text(scan, R.id.tv_found_amount));
        scan.findViewById(R.id.btnAccelerate).performClick();

        Intent optimize = shadowOf(scan).getNextStartedActivity();
        assertEquals(SolraFenPinOptimizAct.class.getName(), optimize.getComponent().getClassName());
        // With the permissions granted, the optimise screen is told not to insert an ad.
        assertFalse(optimize.getBooleanExtra("need_insert_ad", true));
        // The chat app is left out of the selection, so only the other two are stopped.
        assertEquals(List.of("com.example.game", "com.example.news"), packages(IntentModel.getBatteryApps()));
        // The scan finishes itself once it hands over to the optimise screen.
        assertTrue(scan.isFinishing());

        SolraFenPinOptimizAct optimizing = Robolectric.buildActivity(SolraFenPinOptimizAct.class, optimize).setup().get();
        assertEquals("Optimizing App game", text(optimizing, R.id.tv_app_name));
        // Two steps of STEP_MS pass, one for each selected app; game is shown first and news is
        // stopped last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * SolraFenPinOptimizAct.STEP_MS));

        assertEquals("com.example.news", BoostTestApps.lastStopped());
        Intent detail = shadowOf(optimizing).getNextStartedActivity();
        SolraFenPinDetail2Act result = Robolectric.buildActivity(SolraFenPinDetail2Act.class, detail).setup().get();
        assertEquals("Battery 80%", text(result, R.id.tv_battery_level));
        // The count in the text matches the two selected apps.
        assertEquals("2 apps stopped: the battery lasts longer", text(result, R.id.tv_detail));
    }

    @Test
    public void withoutThePermissionsEveryAppFoundIsOptimisedWithAnAd() {
        // Without the grants, both running apps are kept, including the chat app, and an ad is
        // asked for.
        BoostTestApps.run("com.whatsapp", "com.example.game");
        SolraFenPinScanAct scan = openScan();

        Intent optimize = shadowOf(scan).getNextStartedActivity();
        assertTrue(optimize.getBooleanExtra("need_insert_ad", false));
        assertEquals(List.of("com.whatsapp", "com.example.game"), packages(IntentModel.getBatteryApps()));
    }

    @Test
    public void aScanDestroyedWithoutFinishingStopsItsGauge() throws ReflectiveOperationException {
        // The app scan has not ended yet.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        // The TestScheduler set just before is never advanced, so the scan stays in progress and
        // its timer keeps running.
        ActivityController<SolraFenPinScanAct> scan = Robolectric.buildActivity(SolraFenPinScanAct.class).setup();
        Timer gauge = timerField(scan.get(), SolraFenPinScanAct.class, "timer");

        // As on rotation: destroyed, not finishing.
        scan.pause().stop().destroy();
        // The gauge timer must be cancelled even though the activity was not finishing.
        assertCancelled(gauge);
    }

    @Test
    public void whenNothingDrainsTheBatteryTheDetailSaysSo() {
        grantPermissions();
        // No apps are running, so the scan skips the optimise screen and goes straight to the
        // detail page.
        BoostTestApps.run();
        SolraFenPinScanAct scan = openScan();

        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(SolraFenPinDetail2Act.class.getName(), detail.getComponent().getClassName());
        SolraFenPinDetail2Act result = Robolectric.buildActivity(SolraFenPinDetail2Act.class, detail).setup().get();
        assertEquals("No apps are draining the battery", text(result, R.id.tv_detail));
    }
}
