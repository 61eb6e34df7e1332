/*
 * Carries a note count, which stays 0 when the no-argument constructor is used.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:CancelNoteCommand
 */
public class CancelNoteCommand {
    public int noteCount = 0;
    public CancelNoteCommand(int noteCount){
        this.noteCount = noteCount;
    }

    public CancelNoteCommand(){

    }
}
