/*
 * Describes one promoted game by id, name, icon URL, package name, link and size; package_size is
 * a String, not a number.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

public class IggGamePromotions extends BaseLocalModel {
    public int id;
    public String name;
    public String icon_url;
    public String package_name;
    public String url;
    public String package_size;
}
