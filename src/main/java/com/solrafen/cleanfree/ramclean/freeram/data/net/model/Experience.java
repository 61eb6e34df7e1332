/*
 * Holds one subscription item with pricing in country_price and an untyped detail; it repeats
 * SubscriptionAll's fields except experience_item, so an Experience cannot nest another item.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

/**
 * @Description: 体验会员
 */

public class Experience extends BaseLocalModel {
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
    public int is_experience;
}
