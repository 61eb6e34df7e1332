/*
 * No constructor: path is null and size 0 until the caller sets them.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/** A junk file: its path and size in bytes. */
public class TrashFile {
    public String path;
    public long size;
}
