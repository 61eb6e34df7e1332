package com.solrafen.cleanfree.ramclean.freeram.data

/**
 * The phone's last known state, kept up to date by the battery receiver.
 */
object PhoneStatusManager {
    /** Degrees Celsius. */
    var cpuTemperature = 0

    /** The raw level the system reports. */
    var batteryLevel = 0

    /** The level in percent. */
    var batteryPercent = 0
}
