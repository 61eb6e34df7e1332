package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:IsSelfCommand
 */
public class IsSelfCommand {
}
