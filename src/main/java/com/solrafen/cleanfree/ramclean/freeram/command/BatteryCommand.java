/*
 * Serializable holder for battery charging state, percent, voltage and temperature, with a getter
 * and setter for each field.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import java.io.Serializable;

public class BatteryCommand implements Serializable {
    /**
     * These fields are package-private, so code in this package can read and write them without
     * the accessors. No units or ranges are enforced.
     */
    int percent;
    boolean isCharging;
    int voltage;
    int temperature;

    /**
     * The argument order differs from the field order: the charging flag comes first, then
     * percent, voltage and temperature.
     */
    public BatteryCommand(boolean isCharging, int percent, int voltage, int temperature){
        this.isCharging = isCharging;
        this.percent = percent;
        this.voltage = voltage;
        this.temperature = temperature;
    }

    public int getPercent() {
        return percent;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
