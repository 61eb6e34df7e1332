/*
 * Carries one file path, set by the constructor and still publicly writable.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:LargeFileRemoveCommand
 */
public class LargeFileRemoveCommand {
    public String path;
    public LargeFileRemoveCommand(String path){
        this.path = path;
    }
}
