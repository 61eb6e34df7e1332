/*
 * Stand-in for the maker's base library, written from the app's callers: an installed app, as
 * DeviceUtils.getInstalledAppInfos lists it.
 */
package com.skyunion.android.base.model;

public class AppInfo {
    private final String packageName;
    private final String name;

    public AppInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The launcher label. */
    public String getName() {
        return name;
    }
}
