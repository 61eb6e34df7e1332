/*
 * Public fields and no constructor: platform is 0 and token null until the caller sets them.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of push/setToken: the push platform (1 = FCM) and the device's push token.
 */
public class SetTokenModel {
    public int platform;
    public String token;
}
