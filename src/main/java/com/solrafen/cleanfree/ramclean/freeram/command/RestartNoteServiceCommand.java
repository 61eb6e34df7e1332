package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:RestartNoteServiceCommand
 */
public class RestartNoteServiceCommand {
}
