package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:BluetoothDisableFailCommand
 * 蓝牙关闭失败
 */
public class BluetoothDisableFailCommand {
}
