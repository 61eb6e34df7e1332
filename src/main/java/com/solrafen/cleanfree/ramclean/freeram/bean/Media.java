/*
 * Holds a scanned file's path and size together with a mutable ticked flag that the list views
 * flip. The file kind is worked out again from the path's extension on each call, using
 * URLConnection's name-based guess. Nothing is cached.
 */
package com.solrafen.cleanfree.ramclean.freeram.bean;

import java.net.URLConnection;

/** A media file found by a scan: its path and size; the kind follows from the file name. */
public class Media {
    private final String path;
    private final long size;
    /** Ticked for deletion in a list. */
    private boolean checked;

    public Media(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isImage() {
        return mimeType().startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType().startsWith("video/");
    }

    public boolean isAudio() {
        return mimeType().startsWith("audio/");
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private String mimeType() {
        // Only the name is looked at, never the file contents. A null path gives no type.
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        // An unknown type becomes an empty string, so isImage, isVideo and isAudio all return
        // false instead of throwing.
        return type == null ? "" : type;
    }
}
