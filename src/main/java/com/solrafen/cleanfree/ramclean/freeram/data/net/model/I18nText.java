/*
 * Holds two server-supplied text strings, subscribe_freeusecontent1 and subscribe_freeusecontent2,
 * each null until set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

public class I18nText extends BaseLocalModel {

    public String subscribe_freeusecontent1;

    //免广告，去cpu散热，极速省电，应用锁，关注公众号获得会员免费试用卡
    public String subscribe_freeusecontent2;

}
