/*
 * Checks the speed-test screen as the devices page's speed-test button opens it. BackendTestCase
 * runs io() work on the calling thread, so the download and delay measurement finish inside
 * open(), and one second of main-looper time delivers their results to the labels. The tests check
 * the labels and the result stored under the SSID after a run. They also check that going offline
 * makes "test again" show an error without starting a run, and that a first URL which cannot be
 * downloaded falls back to the second.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi;

import static com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi.SolraFenWifiStatusActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.Config;
import com.solrafen.cleanfree.ramclean.freeram.util.NetDataUtilKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SolraFenWifiSpeedActTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened from the devices screen's speed-test button; the tests run at once (io() runs in place). */
    private SolraFenWifiSpeedAct open() {
        ActivityController<SolraFenWifiShareInfoAct> devices = Robolectric.buildActivity(SolraFenWifiShareInfoAct.class,
                new Intent(app, SolraFenWifiShareInfoAct.class)).setup();
        devices.get().findViewById(R.id.btnSpeedTest).performClick();
        Intent intent = shadowOf(devices.get()).getNextStartedActivity();
        devices.get().finish();
        // The devices page is finished and destroyed once its intent is taken, so its 5 s refresh
        // timer does not outlive the open.
        devices.pause().stop().destroy();
        SolraFenWifiSpeedAct speed = Robolectric.buildActivity(SolraFenWifiSpeedAct.class, intent).setup().get();
        // One second of main-looper time lets the run's delayed posts reach the labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return speed;
    }

    @Test
    public void measuresSpeedAndDelayFromTheLocalServerAndStoresTheResultUnderTheSsid() throws Exception {
        // The fetched config supplies the download URL the run uses.
        NetDataUtilKt.initNetData();
        shadowOf(Looper.getMainLooper()).idle();
        WifiState.connect("Home");
        SolraFenWifiSpeedAct activity = open();

        assertEquals("Home", text(activity, R.id.tv_ssid));
        assertNotEquals("- -", text(activity, R.id.tv_speed));
        assertTrue(text(activity, R.id.tv_speed_postfix).endsWith("/s"));
        // The delay label is digits, " ms" and two trailing spaces, and tv_speed_bom repeats the
        // speed followed by its unit.
        assertTrue(text(activity, R.id.tv_delay).matches("\\d+ ms  "));
        assertEquals(text(activity, R.id.tv_speed) + text(activity, R.id.tv_speed_postfix), text(activity, R.id.tv_speed_bom));
        assertEquals(app.getString(R.string.WIFIsafety_Speeded), text(activity, R.id.tv_desc));
        assertTrue(SPHelper.getInstance().getLong("Home", 0L) > 0L);
    }

    @Test
    public void offlineTestAgainShowsTheErrorAndDoesNotStart() throws Exception {
        NetDataUtilKt.initNetData();
        shadowOf(Looper.getMainLooper()).idle();
        WifiState.connect("Home");
        SolraFenWifiSpeedAct activity = open();
        // Reset after the first run, so any positive value from here on could only come from a
        // second run.
        SPHelper.getInstance().putLong("Home", 0L);

        // Once offline, the again button shows the exception text and stays visible, and the
        // stored result staying 0 shows that no run began.
        WifiState.online(false);
        activity.findViewById(R.id.btn_again).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(app.getString(R.string.GameAcceleration_Exception), text(activity, R.id.tv_desc));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_again).getVisibility());
        assertEquals(0L, SPHelper.getInstance().getLong("Home", 0L));
    }

    @Test
    public void aFileThatCannotBeDownloadedFallsBackToTheSecondUrl() throws Exception {
        // The config is stored directly under "config_key" rather than fetched, and its first URL
        // names a file the backend does not have.
        Config config = new Config();
        config.speedtest_1st_download_file_url = backend.url() + "files/missing.bin";
        config.speedtest_2nd_download_file_url = backend.url() + "files/speedtest.bin";
        SPHelper.getInstance().putObject("config_key", config);
        WifiState.connect("Home");
        open();

        // A positive result means the second URL was downloaded after the first one failed.
        assertTrue(SPHelper.getInstance().getLong("Home", 0L) > 0L);
    }
}
