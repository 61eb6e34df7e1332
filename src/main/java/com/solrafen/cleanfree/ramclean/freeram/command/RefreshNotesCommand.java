package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:RefreshNotesCommand
 */
public class RefreshNotesCommand {
}
