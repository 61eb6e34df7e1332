/*
 * Reports whether the base library's debug flag is set, reading it again on each call.
 */
package com.solrafen.cleanfree.ramclean.freeram.constants;

import com.phonecooler.junk.BuildCfg;

/** Whether this is a test build (the base library's build flag). */
public class TestConstants {

    public static boolean isTest() {
        return BuildCfg.isDebug;
    }
}
