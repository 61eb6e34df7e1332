package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:UnlockAdClickCommand
 */
public class UnlockAdClickCommand {
}
