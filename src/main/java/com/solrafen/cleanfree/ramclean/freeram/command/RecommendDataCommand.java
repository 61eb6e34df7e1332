/*
 * Carries one change to a deep clean recommendation card. Type, size and count are fixed at
 * construction and can only be read back. isTotal starts as false and deletedFileList as null, and
 * neither has a setter here.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import java.util.List;

/**
 * What changed for one "more recommendations" card of deep clean (type 0..5, as the cards):
 * the size and count that were deleted (isTotal, the card's new totals, and the deleted paths
 * are read by deep clean; no sender sets them yet).
 */
public class RecommendDataCommand {
    private final int type;
    private final long size;
    private final int count;
    private boolean isTotal;
    private List<String> deletedFileList;

    public RecommendDataCommand(int type, long size, int count) {
        this.type = type;
        this.size = size;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public boolean isTotal() {
        return isTotal;
    }

    /**
     * Returns the field itself, which stays null unless something assigns it, so a reader has to
     * check for null before iterating.
     */
    public List<String> getDeletedFileList() {
        return deletedFileList;
    }
}
