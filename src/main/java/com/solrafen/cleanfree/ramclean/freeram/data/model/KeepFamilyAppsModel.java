package com.solrafen.cleanfree.ramclean.freeram.data.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * Answer of keepFamily/getApps; nothing reads its content yet.
 */
public class KeepFamilyAppsModel extends BaseModel {
}
