/*
 * Stand-in for the maker's base library, written from the app's callers: input pattern checks.
 */
package com.skyunion.android.base.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** True for a plain e-mail address such as name@example.com; false for null. */
    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
