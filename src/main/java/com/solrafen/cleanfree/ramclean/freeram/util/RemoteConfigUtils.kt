/*
 * Reads typed switches from the stored remote config and falls back to a per-key default. Each
 * call reads the config text from SP and parses it again, so a config that initNetData stores
 * later takes effect on the next call.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.google.gson.JsonParser
import com.skyunion.android.base.utils.SPHelper

/**
 * Switches of the remote config: each is read by its key from the config start-up stored (SP
 * `config_key`, the same JSON that getConfig() reads), with a default while it is absent.
 */
object RemoteConfigUtils {

    /** Whether the app-open ad is loaded at start. */
    fun isAppOpenAdEnabled(): Boolean = getBoolean("app_open_ad_switch", false)

    /** How the splash handles its ad: 0 app-open ad, 2 insert ad (long wait); others no ad. */
    fun getSplashInsertType(): Int = getInt("splash_insert_type", 0)

    fun isPowerSaveInsertAdEnabled(): Boolean = getBoolean("power_save_insert_ad_switch", true)

    /** Layout of the subscription page: 1..6, anything else the default one. */
    fun getVipStyle(): Int = getInt("vip_style", 0)

    /** What back on the subscription page does: 1 or 2 offer the retention dialog. */
    fun getVipBackType(): Int = getInt("vip_back_type", 1)

    /** Whether launcher shortcuts open through the splash screen. */
    fun isSplashEnabled(): Boolean = getBoolean("shortcut_open_splash", false)

    fun shouldNotificationOpenSplash(): Boolean = getBoolean("notification_open_splash", false)

    fun shouldPushOpenSplash(): Boolean = getBoolean("push_open_splash", false)

    /**
     * The raw text, which is null for a missing key, goes through parseIntOrDefault with the
     * default.
     */
    private fun getInt(key: String, default: Int): Int = parseIntOrDefault(getValue(key), default)

    /** "1" and "true" are on, "0" and "false" off. */
    private fun getBoolean(key: String, default: Boolean): Boolean =
        when (getValue(key)?.trim()?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> default
        }

    private fun getValue(key: String): String? {
        val json = SPHelper.getInstance().getString("config_key", "")
        // With no config stored yet this gives null, and so every switch gives its default.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            // Invalid JSON, a top-level value that is not an object, or a nested object under the
            // key all throw RuntimeExceptions, which are caught below as null.
            val config = JsonParser.parseString(json).asJsonObject
            val value = config.get(key)
            // A JSON null counts as absent; a number such as 1 becomes "1", which getBoolean reads
            // as on.
            if (value == null || value.isJsonNull) null else value.asString
        } catch (e: RuntimeException) {
            null
        }
    }
}
