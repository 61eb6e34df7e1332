package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:SetLockSuccessCommand
 */
public class SetLockSuccessCommand {
}
