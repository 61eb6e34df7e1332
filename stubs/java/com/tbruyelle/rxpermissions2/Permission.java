/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written from the app's
 * callers: the outcome of a permission request.
 */
package com.tbruyelle.rxpermissions2;

/**
 * Unlike the library's Permission, no equals, hashCode or toString here.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** Refused, but not with "don't ask again": the app may explain and ask again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
