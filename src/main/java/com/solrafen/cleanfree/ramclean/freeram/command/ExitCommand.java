package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:ExitCommand
 * 退出程序指令
 */
public class ExitCommand {
}
