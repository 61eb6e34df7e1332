/*
 * Holds update information; the int constants match updateType and forceType by name prefix, but
 * nothing here checks that either field holds one of them, and forceUpdate is set independently of
 * forceType.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

public class VersionModel {
    public static final int UPDATE_TYPE_NONE = 0;
    public static final int UPDATE_TYPE_APP = 1;
    public static final int UPDATE_TYPE_GP = 2;

    public static final int FORCE_TYPE_NONE = 0;//"0"
    public static final int FORCE_TYPE_FULL = 1;//"1"
    public static final int FORCE_TYPE_HALF = 2;//"2"

    public String version;
    public boolean isLastest;
    public String comment;
    public int updateType;
    public boolean forceUpdate;
    public int forceType;

}
