/*
 * Each row is either a group header or an app, and getItemType tells them apart. Only the
 * (packageName, appName) constructor sets TYPE_APP, and it copies appName into title, so a list
 * can show getTitle for every row. notified, size and path are the only mutable fields; they start
 * as false, 0 and null and are set after construction by whichever feature uses them.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * An installed app in a list, or a group header of such a list (built with an item type and a
 * title). notified: the app's notifications are hidden (information protection). size and path:
 * the bytes an app or APK file takes and the APK file's path (app manager).
 */
public class AppInfo {
    /**
     * Item type given to app rows; header rows take whatever type is passed to the (int, String)
     * constructor.
     */
    public static final int TYPE_APP = 0;

    private final int itemType;
    private final String title;
    private String packageName;
    private String appName;
    private boolean notified;
    private long size;
    private String path;

    /**
     * Header constructor: packageName and appName stay null, so code that reads them must first
     * check getItemType.
     */
    public AppInfo(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * App constructor: title and appName hold the same string, so a header and an app row can both
     * be shown through getTitle.
     */
    public AppInfo(String packageName, String appName) {
        this.itemType = TYPE_APP;
        this.title = appName;
        this.packageName = packageName;
        this.appName = appName;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
