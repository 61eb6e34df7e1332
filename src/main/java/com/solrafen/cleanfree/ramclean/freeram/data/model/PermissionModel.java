package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * One row of the app lock permission list: what it is, its key, its icon and whether it is held.
 */
public class PermissionModel {
    public String name;
    public String desc;
    public String permission;
    public int resid;
    public boolean isAccess;
}
