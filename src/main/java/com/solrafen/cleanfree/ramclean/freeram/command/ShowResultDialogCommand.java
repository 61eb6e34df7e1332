/*
 * Carries one success flag, set by the constructor and read through isSuccess.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ShowResultDialogCommand
 */
public class ShowResultDialogCommand {
    public ShowResultDialogCommand(boolean success) {
        this.success = success;
    }

    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
