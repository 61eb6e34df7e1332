/*
 * Sets the Wi-Fi and connectivity state through Robolectric shadows. connect() joins a given SSID
 * with fixed addresses and an RSSI of -50 and marks the device online. online() toggles only the
 * active network. save() adds a saved network with the chosen key management. The state lives in
 * the application's system services, so every activity a test opens afterwards sees it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The Wi-Fi and network state the Wi-Fi tests set through Robolectric's shadows. */
final class WifiState {
    /**
     * The joined network's BSSID, which the detail test expects as the MAC label and the ARP table
     * lists as the router.
     */
    static final String ROUTER_MAC = "aa:bb:cc:00:00:01";

    private WifiState() {
    }

    static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Joined to ssid (this phone 192.168.1.23, router 192.168.1.1) and online. */
    static void connect(String ssid) throws UnknownHostException {
        // A fresh WifiInfo on each call, so connecting again replaces the SSID rather than adding
        // to it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(ROUTER_MAC);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifiManager()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds an IPv4 address low byte first, and << binds tighter than |, so this
        // gives 192 + 168·256 + 1·65536 + 1·16777216 = 16885952 (0x0101A8C0), which reads back as
        // 192.168.1.1.
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 1 << 24;
        shadowOf(wifiManager()).setDhcpInfo(dhcp);
        online(true);
    }

    static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // false clears the active network entirely, so the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A saved network: keyManagement a WifiConfiguration.KeyMgmt value, wepKey null unless WEP. */
    static void save(String ssid, int keyManagement, String wepKey) {
        WifiConfiguration configuration = new WifiConfiguration();
        // SSIDs are wrapped in double quotes, the form WifiConfiguration uses for text SSIDs.
        configuration.SSID = "\"" + ssid + "\"";
        // Sets a single bit, so callers pass one WifiConfiguration.KeyMgmt constant.
        configuration.allowedKeyManagement.set(keyManagement);
        configuration.wepKeys[0] = wepKey;
        wifiManager().addNetwork(configuration);
    }
}
