package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:UpdateNoteCommand
 */
public class UpdateNoteCommand {
}
