/*
 * Holds a versioned library as a two-level map from string keys to string lists, alongside
 * version, loacl_version and is_latest.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import android.util.ArrayMap;

import java.util.List;

public class AdsGarbageConfigModel {
    /**
     * 当前库版本
     */
    public long version;
    /**
     * 本地最新版本
     */
    public long loacl_version;

    /**
     * 本地库是否最新
     */
    public boolean is_latest;

    public ArrayMap<String, ArrayMap<String, List<String>>> library;

}
