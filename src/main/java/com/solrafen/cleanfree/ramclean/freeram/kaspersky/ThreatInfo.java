/*
 * Holds one scan hit as two fields set only in the constructor; packageName is null for a file
 * found on the storage, and ScanEngineUtils then keys its ignore record by fileFullPath.
 */
package com.solrafen.cleanfree.ramclean.freeram.kaspersky;

/**
 * What ScanEngineUtils found: an installed app (packageName, its APK in fileFullPath) or a file
 * on the storage (fileFullPath only).
 */
public class ThreatInfo {
    private final String packageName;
    private final String fileFullPath;

    public ThreatInfo(String packageName, String fileFullPath) {
        this.packageName = packageName;
        this.fileFullPath = fileFullPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }
}
