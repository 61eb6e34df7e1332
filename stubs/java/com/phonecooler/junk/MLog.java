/*
 * Stand-in for the maker's junk-clean library (com.phonecooler.junk), written from the app's
 * callers: tagged logging.
 */
package com.phonecooler.junk;

import android.util.Log;

public class MLog {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
