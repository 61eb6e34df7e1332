/*
 * Carries one granted flag, set by the constructor and read through isGranted. Code in this
 * package can also change it.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:PermissionCommand
 */
public class PermissionCommand {
    public PermissionCommand(boolean granted) {
        this.granted = granted;
    }

    boolean granted ;

    public boolean isGranted() {
        return granted;
    }
}
