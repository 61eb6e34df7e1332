/*
 * Carries the action string from the constructor. getState returns that same string.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:WifiStateCommand
 */
public class WifiStateCommand {
    public WifiStateCommand(String action) {
        this.action = action;
    }

    String action;

    public String getState() {
        return action;
    }
}
