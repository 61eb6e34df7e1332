package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * One entry of the function promotion list (functionPromotion/list); nothing reads its fields yet.
 */
public class FunctionPromotionList extends BaseModel {
}
