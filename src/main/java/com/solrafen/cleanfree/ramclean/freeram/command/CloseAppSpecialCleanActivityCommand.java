package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:CloseAppSpecialCleanActivityCommand
 * 关闭应用专清界面的指令
 */
public class CloseAppSpecialCleanActivityCommand {
}
