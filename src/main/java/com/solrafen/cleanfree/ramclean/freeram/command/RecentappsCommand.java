package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:RecentappsCommand
 */
public class RecentappsCommand {
}
