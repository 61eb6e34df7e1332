/*
 * Response envelope wrapping a LoginList as data with code and success.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

public class LoginListModel extends BaseModel {
    public LoginList data;
    public int code;
    public boolean success;
}
