package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:LoadAdUnlockCommand
 */
public class LoadAdUnlockCommand {
}
