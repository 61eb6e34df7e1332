/*
 * Reads the Wi-Fi state through WifiManager for the Wi-Fi screens, and joins networks. An instance
 * wraps the application's WifiManager. The companion offers reads that need no instance,
 * classifies security and lists devices from the kernel's ARP table. SSIDs from Android come
 * wrapped in quotes, so every comparison unquotes both sides. IPv4 addresses come as little-endian
 * ints and are printed by formatIp.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.skyunion.android.base.BaseApp
import com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi.SolraFenWifiShareInfoAct.WifiShareInfoItem
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * The Wi-Fi connection as the Wi-Fi screens read it: the joined network, its saved configuration
 * and router address, this phone's address, the other devices on the network, and joining a
 * network.
 */
class WifiAdmin(context: Context) {

    /**
     * Taken from the application context, so the instance does not hold on to an activity.
     */
    private val wifiManager = getWifiManager(context)

    /** The connection while Wi-Fi is on and joined to a network, else null. */
    fun getWifiInfo(): WifiInfo? {
        val info = wifiManager.connectionInfo
        // A networkId of -1 means no network is joined, even while Wi-Fi is on.
        return if (wifiManager.isWifiEnabled && info != null && info.networkId != -1) info else null
    }

    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /** The joined network's name without the quotes Android adds, or null. */
    fun getSsid(): String? = getWifiInfo()?.ssid?.let { unquote(it) }

    /** The saved configuration of the network named ssid (quoted or not), or null. */
    fun getConfiguration(ssid: String?): WifiConfiguration? {
        val name = unquote(ssid ?: return null)
        // Both sides are unquoted, so Home and "Home" match. When the saved networks cannot be
        // read the answer is null.
        return readConfiguredNetworks(wifiManager)?.firstOrNull { unquote(it.SSID ?: "") == name }
    }

    /** The router's (gateway's) IPv4 address. */
    fun getRouterIpAddress(): String = formatIp(wifiManager.dhcpInfo?.gateway ?: 0)

    /** Nearby networks of the last scan, the joined one and unnamed ones left out. */
    fun getScanResults() = wifiManager.scanResults.orEmpty()
        .filter { !it.SSID.isNullOrEmpty() && it.SSID != getSsid() }
        .distinctBy { it.SSID }

    /**
     * Joins the network ssid, whose scan capabilities tell its security, with password. False when
     * it is refused: a WPA key has 8 to 63 characters, enterprise (EAP) networks are not joined here.
     */
    fun connect(ssid: String, password: String, capabilities: String): Boolean {
        val config = WifiConfiguration()
        // WifiConfiguration expects a plain text SSID in double quotes, and the password is
        // wrapped the same way below.
        config.SSID = "\"" + ssid + "\""
        when {
            // EAP is tested first, so a capabilities string naming both EAP and PSK is refused
            // rather than joined as a personal network.
            capabilities.contains("EAP") -> return false
            capabilities.contains("PSK") || capabilities.contains("SAE") -> {
                // A passphrase of 7 or 64 characters is refused before anything is added.
                if (password.length !in 8..63) {
                    return false
                }
                config.preSharedKey = "\"" + password + "\""
                // SAE networks are configured as WPA_PSK here as well.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            }
            capabilities.contains("WEP") -> {
                // The key goes to slot 0, which is also marked as the transmit key; no length
                // check applies.
                config.wepKeys[0] = "\"" + password + "\""
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
            else -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        val networkId = wifiManager.addNetwork(config)
        // addNetwork returns -1 when it refuses the configuration. Passing true to enableNetwork
        // asks Android to disable the other networks so that this one is chosen.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true)
    }

    companion object {
        /** The neighbour (ARP) table the devices on the network are read from. */
        @JvmStatic
        var arpTable = File("/proc/net/arp")

        /** Whether a network needs a password, from its scan capabilities. */
        @JvmStatic
        fun isSecured(capabilities: String?): Boolean =
            listOf("WEP", "PSK", "SAE", "EAP").any { capabilities.orEmpty().contains(it) }

        /** 1 open, 2 WEP, 3 WPA/WPA2/WPA3 personal, 4 enterprise (EAP). */
        @JvmStatic
        fun getSecurityType(configuration: WifiConfiguration): Int {
            // PSK and SAE are checked before EAP, so a configuration that allows both counts as 3.
            // WEP is recognised only by a key in slot 0.
            val keyManagement = configuration.allowedKeyManagement
            return when {
                keyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                        || keyManagement.get(WifiConfiguration.KeyMgmt.SAE) -> 3
                keyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        || keyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) -> 4
                configuration.wepKeys?.firstOrNull() != null -> 2
                else -> 1
            }
        }

        /** This phone's IPv4 address on the Wi-Fi. */
        @JvmStatic
        fun getLocalIpAddress(context: Context): String =
            formatIp(getWifiManager(context).connectionInfo?.ipAddress ?: 0)

        /**
         * The other devices on the network: the complete entries of the ARP table, the router left
         * out (it has its own row). Each is keyed by its MAC address, which is also its name.
         */
        @JvmStatic
        fun scanDevices(context: Context): List<WifiShareInfoItem> {
            val gateway = WifiAdmin(context).getRouterIpAddress()
            val lines = try {
                // drop(1) skips the header row. An unreadable table gives no devices.
                arpTable.readLines().drop(1)
            } catch (e: IOException) {
                emptyList<String>()
            }
            return lines.map { it.trim().split(Regex("\\s+")) }
                .filter { it.size >= 4 && it[2] == "0x2" && it[3] != "00:00:00:00:00:00" && it[0] != gateway }
                .map { columns ->
                    WifiShareInfoItem().apply {
                        setType(WifiShareInfoItem.TYPE_DEVICE)
                        setTitle(columns[3])
                        setKey(columns[3])
                        setIpAddress(columns[0])
                    }
                }
        }

        /**
         * Removes only one surrounding pair of quotes; a name without quotes is returned as is.
         */
        private fun unquote(ssid: String) = ssid.removeSurrounding("\"")

        /** Android keeps IPv4 addresses as little-endian ints. */
        private fun formatIp(ip: Int) = String.format(Locale.ENGLISH, "%d.%d.%d.%d",
            ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip ushr 24 and 0xff)
    }
}

private fun getWifiManager(context: Context) =
    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

/**
 * A SecurityException from configuredNetworks becomes null, which callers treat like having no
 * saved networks.
 */
private fun readConfiguredNetworks(wifiManager: WifiManager): List<WifiConfiguration>? = try {
    wifiManager.configuredNetworks
} catch (e: SecurityException) {
    null
}

/** True when Android shows this app none of the saved networks, so their encryption is unknown. */
fun shouldHideEncryption(): Boolean =
    readConfiguredNetworks(getWifiManager(BaseApp.getInstance().getContext())).isNullOrEmpty()
