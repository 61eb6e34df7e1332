/*
 * Reads the stored remote config and turns its text thresholds into integers, each with a fixed
 * fallback. Every getter reads the config from SPHelper again, so a newly stored config takes
 * effect on the next call.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.Config

/** The remote config as start-up stored it; null before the first fetch. */
fun getConfig(): Config? = SPHelper.getInstance().getObject("config_key", Config::class.java)

/**
 * Trims before parsing. Null, blank or non-integer text gives the default. Example: " 60 " gives
 * 60, but "60.5" gives the default.
 */
fun parseIntOrDefault(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default

/** At or above it the high-temperature notification shows. */
fun getCpuCriticalTemp(): Int = parseIntOrDefault(getConfig()?.cpu_temperture_alarm_threshold, 55)

/** At or above it, with the screen off, the overheat notification shows. */
fun getCpuHighTemp(): Int = parseIntOrDefault(getConfig()?.new_cpu_temperture_alarm_threshold_sleep, 45)

/** At or above it the cool-down notification shows. */
fun getCpuWarmTemp(): Int = parseIntOrDefault(getConfig()?.new_cpu_temperture_alarm_threshold, 40)

/** At or below it the low-battery notification shows. */
fun getLowBatteryLevel(): Int = parseIntOrDefault(getConfig()?.battery_low_alarm_threshold, 20)
