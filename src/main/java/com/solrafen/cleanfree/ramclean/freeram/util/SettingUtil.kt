/*
 * Reads and writes the user's display settings, mostly the temperature unit kept in SPHelper, and
 * gathers small checks that the settings screens ask for. Every shown temperature goes through
 * formatTemperature, which takes Celsius and converts only at display time.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.view.View
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.data.Security
import java.util.Locale

/** SP key of the temperature unit the user chose: true Celsius (the default), false Fahrenheit. */
const val KEY_TEMPERATURE_CELSIUS = "temperature_unit_celsius"

/**
 * Without a stored value the unit is Celsius.
 */
fun isCelsius(): Boolean = SPHelper.getInstance().getBoolean(KEY_TEMPERATURE_CELSIUS, true)

fun setCelsius(celsius: Boolean) {
    SPHelper.getInstance().putBoolean(KEY_TEMPERATURE_CELSIUS, celsius)
}

/** The chosen unit's sign, as the settings row shows it. */
fun Context.getTemperatureText(): String = if (isCelsius()) "℃" else "℉"

/** A temperature given in degrees Celsius, in the chosen unit with one decimal, e.g. "31.5°C" or "88.7°F". */
fun formatTemperature(celsius: Float): String =
    if (isCelsius()) String.format(Locale.US, "%.1f°C", celsius)
    else String.format(Locale.US, "%.1f°F", celsius * 9 / 5 + 32)

/** The risks the user ignored that are still present (the ignore list without its header row). */
fun scanSecurityList(context: Context): List<Security> = getIgnoredSecurities(context).filter { isRiskItem(it) }

fun Context.isRtlLayout(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/** The floating ball needs every special permission getMissingPermissions knows. */
fun hasFloatBallPermissions(context: Context): Boolean = getMissingPermissions(context).isEmpty()
