/*
 * Carries a versioned library shaped as a two-level ArrayMap of string lists plus version,
 * loacl_version and is_latest, the same shape as AdsGarbageConfigModel.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import android.util.ArrayMap;

import java.util.List;

/**
 * @Description: APP缓存垃圾配置
 */

public class AppCacheTrashConfigModel {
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
