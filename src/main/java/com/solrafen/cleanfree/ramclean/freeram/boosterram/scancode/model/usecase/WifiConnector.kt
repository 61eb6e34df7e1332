/*
 * Builds a Wi-Fi network description from the fields of a scanned code and hands it to WifiManager
 * inside a Completable. Nothing happens until the Completable is subscribed, and the work then
 * runs on the io scheduler. When the auth type names EAP, an enterprise configuration is built
 * first, and on both API paths it takes priority over the passphrase branches.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * One shared instance; WifiConnector keeps no state of its own.
 */
val wifiConnector = WifiConnector()

/**
 * Joins the Wi-Fi network of a scanned code. From Android 10 the network is suggested to the
 * system (which connects to it when in range); before that it is added and enabled. authType is
 * the code's encryption: "WPA", "WPA2", "WPA3"/"SAE", "WEP", "WPA2-EAP"/"EAP" or "nopass"/empty.
 * The Completable fails when the system refuses the network.
 */
class WifiConnector {

    fun connect(
        context: Context, authType: String, name: String, password: String, isHidden: Boolean,
        anonymousIdentity: String, identity: String, eapMethod: String, phase2Method: String
    ): Completable = Completable.fromAction {
        // The application context is used so the system service is not bound to a short-lived
        // activity.
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Upper-casing makes the matches below case-insensitive: "wpa2-eap" becomes "WPA2-EAP",
        // which contains EAP and takes the enterprise branch.
        val type = authType.uppercase()
        val enterprise = if (type.contains("EAP")) {
            WifiEnterpriseConfig().apply {
                // Unrecognised method names fall back to PEAP with no phase 2; see eapMethodOf and
                // phase2MethodOf.
                this.eapMethod = eapMethodOf(eapMethod)
                this.phase2Method = phase2MethodOf(phase2Method)
                this.identity = identity
                this.anonymousIdentity = anonymousIdentity
                this.password = password
            }
        } else null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val builder = WifiNetworkSuggestion.Builder().setSsid(name).setIsHiddenSsid(isHidden)
            when {
                // WPA3 and SAE get a WPA3 passphrase and any other WPA type gets a WPA2 one. WEP
                // cannot be suggested, so it fails the Completable. nopass or an unknown type
                // matches no branch and leaves an open network.
                enterprise != null -> builder.setWpa2EnterpriseConfig(enterprise)
                type == "WPA3" || type == "SAE" -> builder.setWpa3Passphrase(password)
                type.startsWith("WPA") -> builder.setWpa2Passphrase(password)
                type == "WEP" -> throw IllegalArgumentException("WEP networks cannot be suggested")
            }
            val status = wifiManager.addNetworkSuggestions(listOf(builder.build()))
            // A duplicate counts as success, so suggesting the same code twice does not fail.
            if (status != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS &&
                status != WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE
            ) {
                throw IllegalStateException("Network suggestion refused: $status")
            }
        } else {
            @Suppress("DEPRECATION")
            val config = WifiConfiguration().apply {
                // The quotes mark the name and key as text rather than hex for WifiConfiguration.
                SSID = "\"$name\""
                hiddenSSID = isHidden
                when {
                    enterprise != null -> {
                        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
                        enterpriseConfig = enterprise
                    }
                    // Before Android 10, WPA3 and SAE also go in as a plain pre-shared key.
                    type.startsWith("WPA") || type == "SAE" -> preSharedKey = "\"$password\""
                    type == "WEP" -> {
                        // WEP puts the key in the first key slot and uses no key management.
                        wepKeys[0] = "\"$password\""
                        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    }
                    else -> allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }
            }
            @Suppress("DEPRECATION")
            val networkId = wifiManager.addNetwork(config)
            @Suppress("DEPRECATION")
            if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
                throw IllegalStateException("Network refused")
            }
        }
    }.subscribeOn(Schedulers.io())

    // Any other value, including an empty string, maps to PEAP.
    private fun eapMethodOf(method: String): Int = when (method.uppercase()) {
        "TLS" -> WifiEnterpriseConfig.Eap.TLS
        "TTLS" -> WifiEnterpriseConfig.Eap.TTLS
        "PWD" -> WifiEnterpriseConfig.Eap.PWD
        "SIM" -> WifiEnterpriseConfig.Eap.SIM
        "AKA" -> WifiEnterpriseConfig.Eap.AKA
        else -> WifiEnterpriseConfig.Eap.PEAP
    }

    // Any other value, including an empty string, maps to no phase 2 authentication.
    private fun phase2MethodOf(method: String): Int = when (method.uppercase()) {
        "PAP" -> WifiEnterpriseConfig.Phase2.PAP
        "MSCHAP" -> WifiEnterpriseConfig.Phase2.MSCHAP
        "MSCHAPV2" -> WifiEnterpriseConfig.Phase2.MSCHAPV2
        "GTC" -> WifiEnterpriseConfig.Phase2.GTC
        else -> WifiEnterpriseConfig.Phase2.NONE
    }
}
