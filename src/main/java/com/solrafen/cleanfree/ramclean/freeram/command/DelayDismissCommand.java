package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:DelayDismissCommand
 */
public class DelayDismissCommand {
}
