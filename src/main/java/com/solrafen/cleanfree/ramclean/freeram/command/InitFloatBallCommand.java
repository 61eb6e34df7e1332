package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:InitFloatBallCommand
 */
public class InitFloatBallCommand {
}
