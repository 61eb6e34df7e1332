/*
 * Stand-in for the maker's base library, written from the app's callers: a byte count in the
 * largest unit that keeps it at or above 1, e.g. 1536 bytes = 1.5 "KB".
 */
package com.skyunion.android.base.utils.model;

public class StorageSize {
    public double value;
    public String unit;

    public StorageSize(double value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
