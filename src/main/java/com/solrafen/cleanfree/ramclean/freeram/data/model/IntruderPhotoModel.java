/*
 * A plain holder with public mutable fields; the constructor stores the three values unchecked.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * A photo taken of someone who got the lock wrong: the picture file, when, and the locked app
 * they tried to open (empty for the app itself).
 */
public class IntruderPhotoModel {
    public String path;
    public long time;
    public String packageName;

    public IntruderPhotoModel(String path, long time, String packageName) {
        this.path = path;
        this.time = time;
        this.packageName = packageName;
    }
}
