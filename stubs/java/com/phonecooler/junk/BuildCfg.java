/*
 * Stand-in for the maker's junk-clean library (com.phonecooler.junk), written from the app's
 * callers: its build configuration. This is a release build.
 */
package com.phonecooler.junk;

public class BuildCfg {
    public static boolean isDebug = false;
}
