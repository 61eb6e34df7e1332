/*
 * Robolectric tests of the battery-details screen, fed by ACTION_BATTERY_CHANGED broadcasts to the
 * receiver the app registers, with the current set on the BatteryManager shadow. setUp removes any
 * sticky BatteryReceiveCommand from RxBus so a state from an earlier test cannot reach the screen.
 * The tests check the formatted readings and the time-to-full estimate. They also check the
 * ten-minute full-charge countdown, whose remaining milliseconds are kept in SPHelper under
 * "charge_count_down" and set to -1 when it ends.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.skyunion.component.ComponentFactory;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.coustom.view.CircleProgressBar;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryReceiveCommand;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SolraFenPowerMsgActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RxBus.getDefault().removeStickyEvent(BatteryReceiveCommand.class);
    }

    /**
     * A battery state sent as the system sends it, to the receiver the app registered; a second
     * apart from the last one, as the receiver drops broadcasts that come faster.
     */
    static void sendBatteryState(Context context, int level, int currentMicroAmps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Set before the broadcast so that code reading BATTERY_PROPERTY_CURRENT_NOW while
        // handling it sees this value; it is in microamps, so 1_000_000 is 1000 mA.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, currentMicroAmps);
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        context.sendBroadcast(intent);
        // Runs the receiver and whatever it posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the details the way the home grid's battery-health tile does. */
    private SolraFenPowerMsgAct open() {
        ComponentFactory.getInstance().getBatteryComponent().openBatteryHealth(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenPowerMsgAct.class.getName(), started.getComponent().getClassName());
        SolraFenPowerMsgAct activity = Robolectric.buildActivity(SolraFenPowerMsgAct.class, started).setup().get();
        // 200 ms lets the screen's posted updates run; it also uses up 200 ms of any countdown,
        // which the full-charge test depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static String text(SolraFenPowerMsgAct activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBatteryStateAndTheTimeLeft() {
        sendBatteryState(app, 60, 1_000_000);
        SolraFenPowerMsgAct activity = open();

        assertEquals("60", text(activity, R.id.parent_battery));
        assertEquals(60, ((CircleProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("Good", text(activity, R.id.health));
        assertEquals("31.5°C", text(activity, R.id.temperature));
        assertEquals("4.20V", text(activity, R.id.voltage));
        // At 60 percent the charge shown is 600 of the 1000 mAh total.
        assertEquals("600mAh / 1000mAh", text(activity, R.id.capacity));
        // (100 - 60) x 1000 mAh / (1000 mA x 100) x 60
        assertEquals("Time to full: 24 min", text(activity, R.id.charge_time));
        assertEquals(activity.getColor(R.color.charge_green), ((TextView) activity.findViewById(R.id.tv_charge_1)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_charge).getVisibility());
    }

    @Test
    public void withNoCurrentReportedTheTimeLeftIsUnknown() {
        sendBatteryState(app, 60, 0);
        SolraFenPowerMsgAct activity = open();

        // A current of 0 gives "- - min" instead of a time worked out by dividing by it.
        assertEquals("Time to full: - - min", text(activity, R.id.charge_time));
    }

    @Test
    public void atFullChargeTheTenMinuteCountdownRuns() {
        // Level 100 starts the ten-minute countdown.
        sendBatteryState(app, 100, 200_000);
        SolraFenPowerMsgAct activity = open();
        // Whole minutes left: open() let 200 ms of the 10 minutes pass.
        assertEquals("Trickle charging, time left: 9 min", text(activity, R.id.charge_time));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("Trickle charging, time left: 8 min", text(activity, R.id.charge_time));
        // Ten minutes is 600_000 ms; after one minute and 200 ms the stored value is at most
        // 540_000.
        assertTrue(SPHelper.getInstance().getLong("charge_count_down", 0) <= 540_000L);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("Fully charged", text(activity, R.id.charge_time));
        // Once the time runs out the text changes and -1 is stored to mark the countdown done.
        assertEquals(-1L, SPHelper.getInstance().getLong("charge_count_down", 0));
    }

    @Test
    public void droppingBelowFullStopsTheCountdown() {
        sendBatteryState(app, 100, 200_000);
        SolraFenPowerMsgAct activity = open();
        sendBatteryState(app, 90, 1_000_000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // At 90 percent and 1000 mA: (100 - 90) x 1000 / (1000 x 100) x 60 = 6 minutes.
        assertEquals("Time to full: 6 min", text(activity, R.id.charge_time));
        // A full 600_000 a minute later shows the countdown was reset, not left running, when the
        // level dropped.
        assertEquals(600_000L, SPHelper.getInstance().getLong("charge_count_down", 0));
    }
}
