/*
 * Response envelope whose data is a ConfigByCountry, with code and success; data stays null until
 * set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

public class ConfigByCountryModel extends BaseModel {
    public ConfigByCountry data;
    public int code;
    public boolean success;

}
