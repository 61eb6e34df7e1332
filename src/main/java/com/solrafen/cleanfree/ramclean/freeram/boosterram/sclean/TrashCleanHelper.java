/*
 * Delegates to the manager's clear, so screens see no groups until the next scan.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean;

/** The junk scan's shared state, let go when the app leaves. */
public class TrashCleanHelper {

    /** Forgets the last scan's results. */
    public static void release() {
        TrashCleanGlobalManager.getInstance().clear();
    }
}
