/*
 * Stand-in for the maker's base library: the device's user as the backend issued it.
 */
package com.skyunion.android.base.common;

public class UserModel {
    public String snid;
    /** Whether the backend knows this user as an account (not only a device). */
    public boolean exist;
}
