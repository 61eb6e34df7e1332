package com.solrafen.cleanfree.ramclean.freeram.data.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * Answer of library/secretapplist; nothing reads its content yet.
 */
public class HotAppListModel extends BaseModel {
}
