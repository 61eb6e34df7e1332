package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:FinishEmailCommand.java
 */
public class FinishEmailCommand {
}
