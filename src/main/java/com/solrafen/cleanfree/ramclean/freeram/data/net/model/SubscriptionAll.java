/*
 * Holds one subscription item with its country_price, an untyped detail and trial fields;
 * experience_item nests another SubscriptionAll, so items can chain and a reader must handle null
 * there.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

/**
 * @Description: 订阅实体
 */

public class SubscriptionAll extends BaseLocalModel {
    public String item_id;
    public String item_name;

    public int order_num;

    public int trial_days;

    public boolean recommend;

    public SubscriptionDetailModel country_price;

    public String trial_desc;

    public Object detail;

    public String currency;
    public int level;
    public int period;
    public int status;

    public boolean trial;

    public SubscriptionAll experience_item;

    public int is_experience;
}
