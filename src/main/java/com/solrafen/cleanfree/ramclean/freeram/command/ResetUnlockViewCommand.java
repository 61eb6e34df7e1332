package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ResetUnlockViewCommand
 */
public class ResetUnlockViewCommand {
}
