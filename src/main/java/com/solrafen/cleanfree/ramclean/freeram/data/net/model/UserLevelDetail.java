/*
 * Holds the latest subscription state: item_id, status, exist and expire_time. Each
 * @SerializedName repeats its field name, so a field can be renamed without changing the JSON key
 * it reads.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.google.gson.annotations.SerializedName;
import com.skyunion.android.base.BaseLocalModel;

/**
 * @Description: 登录列表中返回data里latest_subscription_detail字段
 */

public class UserLevelDetail extends BaseLocalModel {
    @SerializedName("item_id")
    public String item_id;
    @SerializedName("status")
    public int status;
    @SerializedName("exist")
    public boolean exist;
    @SerializedName("expire_time")
    public long expire_time;

}
