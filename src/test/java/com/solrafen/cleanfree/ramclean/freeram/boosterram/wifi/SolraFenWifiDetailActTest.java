/*
 * Checks the Wi-Fi detail screen as the status screen's details button opens it. Each test sets
 * the Wi-Fi state through WifiState and, when the speed test matters, first fetches the remote
 * config that names the download file. open() then builds the status activity, clicks through, and
 * builds the detail activity from the intent that click started. The checks cover the signal,
 * encryption, MAC and IP labels. They also cover two SPHelper entries a finished run writes: its
 * result under the SSID, and the best so far under "wifi_max_speed" plus the SSID, which a slower
 * run must not lower.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi;

import static com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi.SolraFenWifiStatusActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;

import com.skyunion.android.base.utils.FileUtils;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.util.NetDataUtilKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SolraFenWifiDetailActTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened from the status screen's details button; its speed test runs at once (io() runs in place). */
    private SolraFenWifiDetailAct open() {
        SolraFenWifiStatusAct status = Robolectric.buildActivity(SolraFenWifiStatusAct.class,
                new Intent(app, SolraFenWifiStatusAct.class)).setup().get();
        // The intent the details button started is taken off the status activity's shadow and used
        // unchanged, so any extras the status screen adds reach the detail screen.
        status.findViewById(R.id.btn_wifi_detail).performClick();
        Intent intent = shadowOf(status).getNextStartedActivity();
        SolraFenWifiDetailAct detail = Robolectric.buildActivity(SolraFenWifiDetailAct.class, intent).setup().get();
        // Idling the main looper runs what the speed test posted back, so the labels hold their
        // final values when open() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** The remote config, with the speed-test file's URL, as start-up fetches it. */
    private static void fetchConfig() {
        NetDataUtilKt.initNetData();
        // initNetData delivers its result through the main looper; this idle puts the fetched
        // config in place before open() reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheConnectionAndAFinishedSpeedTestStoresTheBest() throws Exception {
        fetchConfig();
        WifiState.connect("Home");
        WifiState.save("Home", WifiConfiguration.KeyMgmt.WPA_PSK, null);
        SolraFenWifiDetailAct activity = open();

        assertEquals("99%", text(activity, R.id.tv_wifi_signal_level));
        assertEquals(app.getString(R.string.WiFiSafety_wpa), text(activity, R.id.tv_way_of_encryption));
        assertEquals(WifiState.ROUTER_MAC, text(activity, R.id.tv_mac_add));
        assertEquals("192.168.1.1", text(activity, R.id.tv_ip_add));
        // Nothing was stored when the screen opened, so the label still reads "- -" after the run,
        // even though the run has now stored a positive best and a positive result under "Home".
        assertEquals("- -", text(activity, R.id.tv_max_speed));
        assertTrue(SPHelper.getInstance().getLong("wifi_max_speedHome", 0L) > 0L);
        assertTrue(SPHelper.getInstance().getLong("Home", 0L) > 0L);
    }

    @Test
    public void aSlowerTestNeverLowersTheStoredBest() throws Exception {
        fetchConfig();
        WifiState.connect("Home");
        // 2^50, about 1.1e15 bytes per second, is far above anything a local run reaches, so the
        // run's result must leave it in place.
        long best = 1L << 50;
        SPHelper.getInstance().putLong("wifi_max_speedHome", best);
        SolraFenWifiDetailAct activity = open();

        // The label shows the stored best with two decimals, its unit and "/s", while the run
        // still records its own result under "Home".
        assertEquals(FileUtils.formatSize(best, "%.2f") + FileUtils.getSizeUnit(best) + "/s", text(activity, R.id.tv_max_speed));
        assertTrue(SPHelper.getInstance().getLong("Home", 0L) > 0L);
        assertEquals(best, SPHelper.getInstance().getLong("wifi_max_speedHome", 0L));
    }

    @Test
    public void theEncryptionLabelFollowsTheSavedKeyManagementAndHidesWithoutSavedNetworks() throws Exception {
        // No fetchConfig here, because only the encryption row is checked; with no saved network
        // at all the row is hidden.
        WifiState.connect("Home");
        assertEquals(View.GONE, open().findViewById(R.id.ll_way_of_encryption).getVisibility());

        // NONE with a WEP key counts as WEP, WPA_EAP gives the WiFiSafety_ap label, and NONE
        // without a key gives no encryption; each case joins its own SSID and saves a network
        // under it.
        WifiState.save("Home", WifiConfiguration.KeyMgmt.NONE, "\"12345\"");
        assertEquals(app.getString(R.string.WiFiSafety_wep), text(open(), R.id.tv_way_of_encryption));
        WifiState.connect("Office");
        WifiState.save("Office", WifiConfiguration.KeyMgmt.WPA_EAP, null);
        assertEquals(app.getString(R.string.WiFiSafety_ap), text(open(), R.id.tv_way_of_encryption));
        WifiState.connect("Cafe");
        WifiState.save("Cafe", WifiConfiguration.KeyMgmt.NONE, null);
        assertEquals(app.getString(R.string.WiFiSafety_noencryption), text(open(), R.id.tv_way_of_encryption));
    }
}
