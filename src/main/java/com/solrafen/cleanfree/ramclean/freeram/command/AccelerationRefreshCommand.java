package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:AccelerationRefreshCommand
 */
public class AccelerationRefreshCommand {
}
