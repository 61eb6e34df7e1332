/*
 * Stand-in for the maker's base library, written from the app's callers: shared constants.
 */
package com.skyunion.android.base.common;

public class Constants {
    /** Side in pixels that app icons stored as bytes are decoded to. */
    public static final int APP_ICON_SIZE = 144;
}
