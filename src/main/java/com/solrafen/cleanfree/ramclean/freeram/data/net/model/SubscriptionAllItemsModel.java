/*
 * Response envelope wrapping a SubscriptionAllItemModel as data with code and success.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * @Description: 订阅项列表模型
 */

public class SubscriptionAllItemsModel extends BaseModel {
    public SubscriptionAllItemModel data;
    public int code;
    public boolean success;
}
