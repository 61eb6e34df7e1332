/*
 * Wraps one BatteryModel in a public field that is null until assigned.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import com.solrafen.cleanfree.ramclean.freeram.data.model.BatteryModel;

/**
 * Title:BatteryReceiveCommand
 */
public class BatteryReceiveCommand {
    public BatteryModel batteryModel;
}
