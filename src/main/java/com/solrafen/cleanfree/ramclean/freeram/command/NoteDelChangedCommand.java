/*
 * Carries deletedCount, which stays 0 when the no-argument constructor is used.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:NoteDelChangedCommand
 */
public class NoteDelChangedCommand {

    public int deletedCount = 0;
    public NoteDelChangedCommand(int deletedCount){
        this.deletedCount = deletedCount;
    }

    public NoteDelChangedCommand(){

    }
}
