package com.solrafen.cleanfree.ramclean.freeram.data.model;

/** An APK file found on the storage. */
public class ApkInfo {
    /**
     * Both fields are final and set once in the constructor, so an instance never changes after it
     * is created.
     */
    private final String path;
    private final long size;

    public ApkInfo(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
