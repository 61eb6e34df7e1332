/*
 * Holds one country-dependent value, vpn_module_switch, as a String that stays null until set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

public class ConfigByCountry extends BaseLocalModel {
    public String vpn_module_switch;
}
