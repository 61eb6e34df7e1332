/*
 * Response envelope wrapping a Config as data with code and success; data is null until set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

public class ConfigModel extends BaseModel {
    public Config data;
    public int code;
    public boolean success;

}
