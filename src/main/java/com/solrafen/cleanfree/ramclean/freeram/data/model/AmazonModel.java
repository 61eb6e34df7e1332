package com.solrafen.cleanfree.ramclean.freeram.data.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * Answer of amazonads/isExist; nothing reads its content yet.
 */
public class AmazonModel extends BaseModel {
}
