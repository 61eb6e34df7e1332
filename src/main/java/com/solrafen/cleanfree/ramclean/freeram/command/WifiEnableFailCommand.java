package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:WifiEnableFailCommand
 */
public class WifiEnableFailCommand {
}
