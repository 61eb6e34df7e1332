package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:RestartAppCommand
 */
public class RestartAppCommand {
}
