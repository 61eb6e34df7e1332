package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:NotifiIAdCloseCommand
 */
public class NotifiIAdCloseCommand {
}
