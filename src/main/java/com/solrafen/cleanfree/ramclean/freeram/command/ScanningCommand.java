/*
 * Carries one path string, given to the constructor and returned by getPath.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ScanningCommand
 */
public class ScanningCommand {
    public ScanningCommand(String path){
        this.path = path;
    }

    String path;

    public String getPath() {
        return path;
    }
}
