/*
 * Carries one integer state, fixed at construction and exposed only through getState.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:InitAppCommand
 */
public class InitAppCommand {

    private int state;

    public InitAppCommand(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
