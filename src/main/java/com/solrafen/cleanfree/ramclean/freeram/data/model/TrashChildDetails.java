/*
 * isSelect starts true, so every new entry is selected until changed; the constructor sets path
 * and size.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/** One file under a junk-list row that holds several (a cache folder's files). */
public class TrashChildDetails {
    public String path;
    public long size;
    public boolean isSelect = true;

    public TrashChildDetails(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
