/*
 * Carries a versioned flat list of strings with version, loacl_version and is_latest; unlike the
 * map-based configs it extends BaseModel.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

import java.util.List;

/**
 * @Description: 应用白名单配置
 */

public class AppWhiteListConfig extends BaseModel {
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

    public List<String> library;

}
