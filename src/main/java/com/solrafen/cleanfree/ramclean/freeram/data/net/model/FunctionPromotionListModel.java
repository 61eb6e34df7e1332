/*
 * Response envelope with a list of FunctionPromotionList, code and success; unlike the string-list
 * envelopes, data has no initializer and is null until set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

import java.util.List;

/**
 * @Description: 推荐功能
 */

public class FunctionPromotionListModel extends BaseModel {
    public List<FunctionPromotionList> data;
    public int code;
    public boolean success;
}
