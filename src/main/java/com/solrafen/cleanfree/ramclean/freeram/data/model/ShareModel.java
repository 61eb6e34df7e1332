/*
 * Three public text fields, each null until the answer fills it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Answer of sys/share: what sharing the app sends.
 */
public class ShareModel {
    public String url;
    public String title;
    public String content;
}
