/*
 * Wraps a single long version, set by the constructor and left public and mutable.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

/**
 * @Description: app缓存版本信息
 */

public class AppCacheVersion {
    public long version;

    public AppCacheVersion(long v) {
        version = v;
    }
}
