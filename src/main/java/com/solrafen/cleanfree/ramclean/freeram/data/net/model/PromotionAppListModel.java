/*
 * Response envelope with a list of PromotionApp, code and success; data starts as an empty list.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 推荐app
 */

public class PromotionAppListModel extends BaseModel {
    public List<PromotionApp> data = new ArrayList<>();
    public int code;
    public boolean success;
}
