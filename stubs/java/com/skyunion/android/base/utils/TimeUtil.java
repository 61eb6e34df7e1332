/*
 * Stand-in for the maker's base library, written from the app's callers: time arithmetic and
 * date texts.
 */
package com.skyunion.android.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /** end - start in milliseconds: negative when end comes before start. */
    public static long getTimeDiff(long start, long end) {
        return end - start;
    }

    /** Whole minutes in a duration of millis. */
    public static long toMinutes(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    /** The local calendar day of a time, e.g. "20240131": equal texts mean the same day. */
    public static String formatDay(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(millis));
    }

    /** Date and time of day, e.g. "2024-01-31 18:05". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(millis));
    }
}
