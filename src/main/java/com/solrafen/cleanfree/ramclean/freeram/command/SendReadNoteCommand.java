/*
 * Holds a public readCount, 0 until a caller assigns it.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:SendReadNoteCommand
 */
public class SendReadNoteCommand {

    public int readCount = 0;
}
