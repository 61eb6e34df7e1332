/*
 * Response with only code and success and no payload, the same shape as
 * GooglePayVerifyReceiptModel.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * @Description: 订阅模型
 */

public class GoogleUpgradeVerifyModel extends BaseModel {
    public int code;
    public boolean success;
}
