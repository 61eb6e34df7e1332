package com.solrafen.cleanfree.ramclean.freeram.data.model;

/** One file under a junk-list row that holds several (a cache folder's files). */
public class TrasjChildDetails {
    public String path;
    public long size;
    public boolean isSelect = true;

    public TrasjChildDetails(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
