package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * @Description: app缓存配置
 */

public class AppCacheConfig extends BaseModel {
}
