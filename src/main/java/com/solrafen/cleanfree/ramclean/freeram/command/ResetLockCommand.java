/*
 * Carries one integer lock type, set by the constructor and read through getLockType.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ResetLockCommand
 */
public class ResetLockCommand {

    int lockType;

    public ResetLockCommand(int lockType){
        this.lockType = lockType;
    }

    public int getLockType() {
        return lockType;
    }
}
