package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:SuccessCommand
 */
public class SuccessCommand {
}
