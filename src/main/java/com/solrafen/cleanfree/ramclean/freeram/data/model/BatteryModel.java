/*
 * Turns raw battery readings into display values once, in the constructor, and keeps them in final
 * fields, so each new reading needs a new instance. Health becomes a localized string through
 * healthText, and temperature and voltage become formatted text. The current is read from
 * BatteryManager at construction time rather than passed in. The getters only return the stored
 * values.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import android.content.Context;
import android.os.BatteryManager;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.util.SettingUtilKt;

import java.util.Locale;

/**
 * One battery state as the charging screen shows it: level, health, temperature (in the unit the
 * user chose) and voltage as text, and the charging current in mA (0 when the device does not report it).
 */
public class BatteryModel {
    private final boolean charging;
    private final int level;
    private final String health;
    private final String temperature;
    private final String voltage;
    private final int current;

    /**
     * @param health      a BatteryManager.BATTERY_HEALTH_* code
     * @param voltage     in mV
     * @param temperature in tenths of a degree Celsius
     */
    public BatteryModel(Context context, boolean charging, int level, int health, int voltage, int temperature) {
        this.charging = charging;
        this.level = level;
        // The string is resolved in the context's locale at construction, so the stored text does
        // not follow a later language change.
        this.health = context.getString(healthText(health));
        // Tenths of a degree become degrees before formatting: 352 becomes 35.2, which
        // formatTemperature then turns into text.
        this.temperature = SettingUtilKt.formatTemperature(temperature / 10f);
        // Millivolts become volts with two decimals. Locale.US fixes the dot as the separator, so
        // 3850 gives "3.85V" in every device language.
        this.voltage = String.format(Locale.US, "%.2fV", voltage / 1000f);
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CURRENT_NOW is in microamperes; if the battery service is missing, the
        // reading falls back to 0.
        int microAmps = batteryManager == null ? 0
            : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        // getIntProperty returns Integer.MIN_VALUE when the property is not supported, so that
        // maps to 0. Otherwise integer division truncates to mA and Math.abs drops the sign, so
        // charge and discharge both show as a positive number: -1234567 gives -1234, then 1234.
        this.current = microAmps == Integer.MIN_VALUE ? 0 : Math.abs(microAmps / 1000);
    }

    /**
     * Maps a BATTERY_HEALTH_* code to a string resource id; any code not listed,
     * BATTERY_HEALTH_UNKNOWN included, gets the unknown text.
     */
    private static int healthText(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.battery_health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.battery_health_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.battery_health_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.battery_health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.battery_health_failure;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.battery_health_cold;
            default:
                return R.string.battery_health_unknown;
        }
    }

    public boolean isCharging() {
        return charging;
    }

    /** The level in percent. */
    public int getLevel() {
        return level;
    }

    public String getHealth() {
        return health;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getVoltage() {
        return voltage;
    }

    public int getCurrent() {
        return current;
    }
}
