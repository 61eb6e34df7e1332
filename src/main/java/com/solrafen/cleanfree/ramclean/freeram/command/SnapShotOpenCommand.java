/*
 * Carries one integer type, set by the constructor and returned by getType.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:SnapShotOpenCommand
 */
public class SnapShotOpenCommand {

    public SnapShotOpenCommand(int type) {
        this.type = type;
    }

    int type;

    public int getType() {
        return type;
    }
}
