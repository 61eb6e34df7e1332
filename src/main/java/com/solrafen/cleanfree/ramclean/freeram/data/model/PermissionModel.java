/*
 * Public mutable fields and no constructor; isAccess stays false until the caller checks the grant
 * and sets it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * A permission a feature needs, as a row of a permission list: its name, why it is needed, the
 * permission string, an icon and whether it is granted.
 */
public class PermissionModel {
    public String name;
    public String desc;
    public String permission;
    public int resid;
    public boolean isAccess;
}
