/*
 * Holds three price strings, original_price, discount_price and save, kept as text rather than
 * numbers.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

/**
 * @Description: 订阅详情
 */

public class SubscriptionDetailModel extends BaseLocalModel {
    public String original_price;

    public String discount_price;

    public String save;
}
