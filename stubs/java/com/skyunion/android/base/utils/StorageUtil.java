/*
 * Stand-in for the maker's base library, written from the app's callers: byte counts in
 * B/KB/MB/GB/TB (1024 steps).
 */
package com.skyunion.android.base.utils;

import com.skyunion.android.base.utils.model.StorageSize;

import java.util.Locale;

public class StorageUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** bytes in the largest unit that keeps the value at or above 1 (0 and negatives stay in B). */
    public static StorageSize convertStorageSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new StorageSize(value, UNITS[unit]);
    }

    /** bytes as one text with one decimal, e.g. "1.5MB". */
    public static String convertStorage(long bytes) {
        StorageSize size = convertStorageSize(bytes);
        return String.format(Locale.ENGLISH, "%.1f", size.value) + size.unit;
    }
}
