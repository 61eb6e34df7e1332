/*
 * Checks the Wi-Fi status screen: the joined network's name and safety label, the three buttons
 * that open the detail, devices and speed screens, the Wi-Fi-off state, and joining a nearby
 * network through the password dialog. Each test sets the Wi-Fi state through WifiState before
 * open() builds the activity. text() reads a TextView's text and is shared by the detail and speed
 * tests.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiPwdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class SolraFenWifiStatusActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the ignore list opens it. */
    private SolraFenWifiStatusAct open() {
        return Robolectric.buildActivity(SolraFenWifiStatusAct.class, new Intent(app, SolraFenWifiStatusAct.class))
                .setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheJoinedNetworkItsSafetyAndOpensItsThreeScreens() throws Exception {
        WifiState.connect("Home");
        // WPA_PSK saved under the joined SSID is shown as safe.
        WifiState.save("Home", WifiConfiguration.KeyMgmt.WPA_PSK, null);
        SolraFenWifiStatusAct activity = open();

        assertEquals("Home", text(activity, R.id.tv_wifi_state));
        assertEquals(app.getString(R.string.wifi_safety_safe), text(activity, R.id.tv_wifi_safety));
        int[] buttons = {R.id.btn_wifi_detail, R.id.btn_wifi_devices, R.id.btn_wifi_speed};
        Class<?>[] screens = {SolraFenWifiDetailAct.class, SolraFenWifiShareInfoAct.class, SolraFenWifiSpeedAct.class};
        // Buttons and screens pair by index, and each click's started intent is taken off the
        // shadow, so the next pass sees only its own.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anUnencryptedNetworkIsShownAsARisk() throws Exception {
        WifiState.connect("Cafe");
        WifiState.save("Cafe", WifiConfiguration.KeyMgmt.NONE, null);

        assertEquals(app.getString(R.string.wifi_safety_open), text(open(), R.id.tv_wifi_safety));
    }

    @Test
    public void withWifiOffItSaysSo() throws Exception {
        WifiState.connect("Home");
        // Wi-Fi is switched off after connect, so the connection info is still set, yet the screen
        // shows the off text and hides the entries row.
        WifiState.wifiManager().setWifiEnabled(false);
        SolraFenWifiStatusAct activity = open();

        assertEquals(app.getString(R.string.wifi_status_off), text(activity, R.id.tv_wifi_state));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wifi_entries).getVisibility());
    }

    /**
     * Taps the first nearby row and expects the password dialog for "Cafe" with submit disabled
     * before any text is typed; it then types, submits and lets a second of posted work run.
     */
    private static WifiPwdDialog askPassword(SolraFenWifiStatusAct activity, String password) {
        ((LinearLayout) activity.findViewById(R.id.ll_nearby)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WifiPwdDialog dialog = (WifiPwdDialog) activity.getSupportFragmentManager().findFragmentByTag("WifiPwdDialog");
        assertEquals("Cafe", ((TextView) dialog.requireView().findViewById(R.id.tv_wifi_name)).getText().toString());
        assertFalse(dialog.requireView().findViewById(R.id.btn_submit).isEnabled());
        ((EditText) dialog.requireView().findViewById(R.id.edt_pwd)).setText(password);
        dialog.requireView().findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    @Test
    public void aNearbyNetworkIsJoinedWithTheTypedPasswordAndATooShortOneIsRefused() throws Exception {
        WifiState.connect("Home");
        // One WPA2 scan result at -60 dBm on 2412 MHz fills the nearby list.
        shadowOf(WifiState.wifiManager()).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2412)));
        SolraFenWifiStatusAct activity = open();

        // A five-character password is refused with a toast naming the network, and no network is
        // enabled.
        askPassword(activity, "short");
        assertEquals(app.getString(R.string.wifi_connect_refused, "Cafe"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WifiState.wifiManager()).getLastEnabledNetwork());

        // An eleven-character password is accepted: the dialog is dismissed, and the enabled
        // configuration carries the SSID and key in double quotes.
        WifiPwdDialog dialog = askPassword(activity, "long enough");
        assertFalse(dialog.isAdded());
        int networkId = shadowOf(WifiState.wifiManager()).getLastEnabledNetwork().first;
        WifiConfiguration joined = shadowOf(WifiState.wifiManager()).getWifiConfiguration(networkId);
        assertEquals("\"Cafe\"", joined.SSID);
        assertEquals("\"long enough\"", joined.preSharedKey);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cafe"));
    }
}
