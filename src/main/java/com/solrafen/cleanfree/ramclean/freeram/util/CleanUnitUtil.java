/*
 * Turns a StorageSize into the number text shown before its unit. Bytes are truncated by a cast,
 * and every other unit is rounded to one decimal with English digits.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import com.skyunion.android.base.utils.model.StorageSize;

import java.util.Locale;

/** The number part of a size shown on the cleaning screens; the unit is shown after it. */
public class CleanUnitUtil {

    /** Bytes as a whole number, larger units with one decimal ("512", "1.5"); null gives "". */
    public static String formatSize(StorageSize size) {
        if (size == null) {
            return "";
        }
        // Example: 1.26 MB gives "1.3", and 511.9 B gives "511".
        return "B".equals(size.unit) ? String.valueOf((long) size.value)
                : String.format(Locale.ENGLISH, "%.1f", size.value);
    }
}
