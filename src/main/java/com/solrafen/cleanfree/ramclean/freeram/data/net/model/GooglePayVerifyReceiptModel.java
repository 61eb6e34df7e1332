/*
 * Response with only code and success; it carries no payload, so the outcome rests on those two
 * fields.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * @Description: 订阅模型
 */

public class GooglePayVerifyReceiptModel extends BaseModel {
    public int code;
    public boolean success;
}
