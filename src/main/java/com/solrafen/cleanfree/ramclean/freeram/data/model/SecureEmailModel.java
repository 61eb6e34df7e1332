/*
 * The constructor sets only email; business stays null until the caller assigns it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of mail/sendCode: the address to send a verification code to, and what the code is for.
 */
public class SecureEmailModel {
    public String email;
    public String business;

    public SecureEmailModel(String email) {
        this.email = email;
    }
}
