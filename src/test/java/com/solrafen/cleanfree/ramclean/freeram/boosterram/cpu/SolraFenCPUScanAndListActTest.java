/*
 * Robolectric tests of the CPU cooler, which takes its temperature from ACTION_BATTERY_CHANGED
 * extras and lists running apps from BoostTestApps as heat sources. The activity is opened with
 * the cpu_cooling_from extra, io() work runs inline, and the temperature broadcast is sent before
 * opening. The tests cover a hot reading whose apps are stopped by btn_action, and a reading at
 * the warm limit with nothing running, shown in Fahrenheit.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.BoostTestApps;
import com.solrafen.cleanfree.ramclean.freeram.util.SettingUtilKt;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SolraFenCPUScanAndListActTest extends AppTestCase {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BoostTestApps.install("com.example.chat", "com.example.video");
    }

    /** The battery state the system broadcasts, with the temperature in tenths of a degree. */
    private static void sendTemperature(int tenths) {
        // Only level, scale and temperature are sent, so no other battery extras are needed for
        // this screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the functions grid opens it from the scan code result. */
    private static SolraFenCPUScanAndListAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolraFenCPUScanAndListAct.class)
                .putExtra("cpu_cooling_from", 1);
        SolraFenCPUScanAndListAct activity = Robolectric.buildActivity(SolraFenCPUScanAndListAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(SolraFenCPUScanAndListAct activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTemperatureAndTheHeatingAppsAndCoolingStopsThem() {
        sendTemperature(452);
        BoostTestApps.run("com.example.chat", "com.example.video");
        SolraFenCPUScanAndListAct activity = open();

        // 452 tenths shows as "45.0°C", so the tenths digit is dropped before formatting.
        assertEquals("45.0°C", text(activity, R.id.tv_value));
        assertEquals("The CPU is hot", text(activity, R.id.tv_state));
        assertEquals("2 apps are heating the CPU", text(activity, R.id.tv_found_amount));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_apps)).getAdapter().getItemCount());

        activity.findViewById(R.id.btn_action).performClick();

        // Both apps are stopped; the last one stopped is com.example.video, the second run.
        assertEquals("com.example.video", BoostTestApps.lastStopped());
        assertEquals("2 apps stopped: the CPU is cooling down", text(activity, R.id.tv_result));
    }

    @Test
    public void atTheWarmLimitWithNothingRunningTheTemperatureIsNormalInTheChosenUnit() {
        // 400 tenths is exactly 40.0°C, which still counts as normal.
        sendTemperature(400);
        // run() with no packages leaves nothing running, so the result text also reads normal.
        BoostTestApps.run();
        SettingUtilKt.setCelsius(false);
        SolraFenCPUScanAndListAct activity = open();

        // 40 x 9 / 5 + 32 = 104.0, shown in °F because of setCelsius(false).
        assertEquals("104.0°F", text(activity, R.id.tv_value));
        assertEquals("The CPU temperature is normal", text(activity, R.id.tv_state));
        assertEquals("The CPU temperature is normal", text(activity, R.id.tv_result));
    }
}
