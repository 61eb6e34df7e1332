package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:PhotoInfoClearCommand
 */
public class PhotoInfoClearCommand{
}
