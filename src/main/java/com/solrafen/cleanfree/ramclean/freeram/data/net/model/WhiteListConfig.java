/*
 * Carries a versioned flat string list with version, loacl_version and is_latest, the same fields
 * as AppWhiteListConfig.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

import java.util.List;

/**
 * @Description: 白名单
 */

public class WhiteListConfig extends BaseModel {
    public long version;
    public long loacl_version;
    public boolean is_latest;
    public List<String> library;
}
