package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of user/login; its callers come with the sign-in screens.
 */
public class LoginModel {
}
