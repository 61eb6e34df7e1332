package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:SendNoteCommand
 */
public class SendNoteCommand {
}
