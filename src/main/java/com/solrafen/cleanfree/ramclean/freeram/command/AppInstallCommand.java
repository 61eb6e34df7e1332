/*
 * Holds a package name, an installed flag and an AppInfo in public fields, all null or false until
 * assigned.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo;

/**
 * Title:AppInstallCommand
 * 应用安装指令
 */
public class AppInstallCommand {
    public String packageName;
    public boolean installed;
    /**
     * 描述应用的所有关键信息
     */
    public AppInfo appInfo;
}
