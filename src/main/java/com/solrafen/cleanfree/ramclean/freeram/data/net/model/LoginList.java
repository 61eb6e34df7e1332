/*
 * Maps the JSON key user to loginUser and latest_subscription_detail to detail, the same key
 * UserLevelModel maps to its detail.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.google.gson.annotations.SerializedName;
import com.skyunion.android.base.net.model.BaseModel;

public class LoginList extends BaseModel {
    @SerializedName("user")
    public LoginUser loginUser;

    @SerializedName("latest_subscription_detail")
    public UserLevelDetail detail;
}
