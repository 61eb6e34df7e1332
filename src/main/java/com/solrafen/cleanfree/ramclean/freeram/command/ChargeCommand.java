/*
 * Holds one public charging flag, false until a caller sets it.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ChargeCommand
 */
public class ChargeCommand {
    public boolean charging;
}
