package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of mail/sendCode: the address to send a verification code to, and what the code is for.
 */
public class SceureEmailModel {
    public String email;
    public String business;

    public SceureEmailModel(String email) {
        this.email = email;
    }
}
