/*
 * Holds membership level, expiry, period and latest detail; @SerializedName maps user_level to
 * memberlevel and expire_time to expireTime, so renaming these fields keeps their JSON keys.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.google.gson.annotations.SerializedName;
import com.skyunion.android.base.BaseLocalModel;

/**
 * @Description: 会员模型
 */

public class UserLevelModel extends BaseLocalModel {

    @SerializedName("user_level")
    public int memberlevel;
    @SerializedName("expire_time")
    public long expireTime;
    @SerializedName("period")
    public int period;
    @SerializedName("latest_subscription_detail")
    public UserLevelDetail detail;

}
