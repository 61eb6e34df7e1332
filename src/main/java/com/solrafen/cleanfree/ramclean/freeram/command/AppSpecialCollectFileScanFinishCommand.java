package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:AppSpecialCollectFileScanFinishCommand
 * 应用专清扫描结束
 */
public class AppSpecialCollectFileScanFinishCommand {
}
