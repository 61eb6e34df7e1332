/*
 * Response with only code and success and no payload.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

public class PushSetTokenModel extends BaseModel {
    public int code;
    public boolean success;
}
