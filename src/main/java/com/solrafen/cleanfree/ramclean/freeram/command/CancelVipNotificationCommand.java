/*
 * Holds one notification time as a long, 0 until assigned.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:CancelVipNotificationCommand
 */
public class CancelVipNotificationCommand {
    public long notifyTime;
}
