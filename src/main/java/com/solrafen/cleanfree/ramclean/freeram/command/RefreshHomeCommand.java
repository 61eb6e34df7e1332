package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:RefreshHomeCommand
 */
public class RefreshHomeCommand {
}
