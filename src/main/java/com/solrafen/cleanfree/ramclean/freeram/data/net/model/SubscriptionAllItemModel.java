/*
 * Groups subscription items into vip and svip lists, each starting empty rather than null.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAllItemModel extends BaseLocalModel {
    public List<SubscriptionAll> vip = new ArrayList<>();
    public List<SubscriptionAll> svip = new ArrayList<>();
}
