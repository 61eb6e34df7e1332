package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:NoteChangedCommand
 */
public class NoteChangedCommand {
}
