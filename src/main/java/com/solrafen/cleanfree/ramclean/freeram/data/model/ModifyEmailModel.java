/*
 * All three fields are public and start null; with no constructor, the caller sets each one before
 * sending.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of mail/verify: the address, what the code is for, and the code the user typed.
 */
public class ModifyEmailModel {
    public String email;
    public String business;
    public String verifycode;
}
