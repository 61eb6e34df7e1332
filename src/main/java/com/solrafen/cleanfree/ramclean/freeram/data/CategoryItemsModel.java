package com.solrafen.cleanfree.ramclean.freeram.data;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * The game centre's answer to a page of games (gamecenter/game/list); nothing reads its content yet.
 */
public class CategoryItemsModel extends BaseModel {
}
