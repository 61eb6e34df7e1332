/*
 * Answers the app-lock auto-start question by passing it straight to CleanPermissionHelper.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

/**
 * App lock checks on the device.
 */
public class LockUtil {

    /** The ROM has an auto-start manager, so app lock needs auto-start allowed there. */
    public static boolean isAutoStartRom() {
        return CleanPermissionHelper.isAutoStartSupported();
    }
}
