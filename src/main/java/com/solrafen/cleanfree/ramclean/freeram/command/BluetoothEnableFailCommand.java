package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:BluetoothEnableFailCommand
 * 蓝牙开启失败
 */
public class BluetoothEnableFailCommand {
}
