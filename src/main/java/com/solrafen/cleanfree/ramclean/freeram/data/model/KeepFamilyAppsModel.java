/*
 * Extends BaseModel with one public url field, which is null until set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * Answer of keepFamily/getApps: the address of the keep-family page.
 */
public class KeepFamilyAppsModel extends BaseModel {
    public String url;
}
