package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * One app of the promotion list (promotion/getApps); nothing reads its fields yet.
 */
public class PromotionApp extends BaseModel {
}
