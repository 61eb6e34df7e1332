/*
 * Wraps a single long version, set by the constructor and left public and mutable.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

/**
 * @Description: 白名单版本信息
 */

public class WhiteListVersion {
    public long version;

    public WhiteListVersion(long v) {
        version = v;
    }
}
