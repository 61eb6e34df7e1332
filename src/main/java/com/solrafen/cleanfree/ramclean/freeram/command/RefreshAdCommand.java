package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:RefreshAdCommand
 */
public class RefreshAdCommand {
}
