package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ReadAllNoteCommand
 */
public class ReadAllNoteCommand {
}
