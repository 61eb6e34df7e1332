/*
 * Holds a versioned one-level map from string keys to string lists, with is_latest but no
 * loacl_version.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import android.util.ArrayMap;

import java.util.List;

/**
 * @Description: 社交软件的服务端配置
 */

public class SocialAppListAllConfigModel {
    public long version;
    public boolean is_latest;
    public ArrayMap<String, List<String>> library;
}
