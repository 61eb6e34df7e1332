/*
 * Holds no fields; it is built from a file type index and a flag.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:AppSpecialExpandCommand
 * 应用专清是否打开
 */
public class AppSpecialExpandCommand {

    public AppSpecialExpandCommand(int fileTypeIndex, boolean open) {
    }

}
