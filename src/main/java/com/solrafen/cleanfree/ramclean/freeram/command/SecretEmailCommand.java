package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:SecretEmailCommand
 */
public class SecretEmailCommand {
}
