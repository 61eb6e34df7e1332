package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:InformAdCloseCommand
 */
public class InformAdCloseCommand {
}
