/*
 * Response envelope wrapping an I18nText as data with code and success.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * @Description: 服务端文字国际化
 */

public class I18nTextModel extends BaseModel {
    public I18nText data;
    public int code;
    public boolean success;

}
