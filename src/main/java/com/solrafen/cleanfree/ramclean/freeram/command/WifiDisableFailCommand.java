package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:WifiDisableFailCommand
 */
public class WifiDisableFailCommand {
}
