/*
 * Holds one auth_token string, null until set; it does not extend BaseModel.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

/**
 * @Description: 请求VPN的AUTH_TOKEN
 */

public class VpnAuthModel {
    public String auth_token;
}
