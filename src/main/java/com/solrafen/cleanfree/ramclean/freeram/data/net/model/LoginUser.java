/*
 * Holds the user part of a login response: token, user_id and avatar as strings and user_level as
 * an int.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

/**
 * @Description: 登录列表中返回data的user字段
 */

public class LoginUser extends BaseModel {
    public String token;
    public String user_id;
    public String avatar;
    public int user_level;

}
