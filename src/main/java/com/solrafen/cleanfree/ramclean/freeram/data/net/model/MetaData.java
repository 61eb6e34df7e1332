/*
 * Holds request metadata fields, all public and mutable except os, which is final and fixed to
 * "android" by the only constructor; every other field is null or 0 until set.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

/**
 * @Description: 元数据
 */

public class MetaData {
    public String lang;//语言
    public String deviceModel; //型号
    public String sysLang;
    public String userid;
    public String deviceId;
    public final String os;//os
    public int appVersion;
    public String outerVersion;//外部版本号
    public String token;
    public String snId;
    public String timezone;//时区
    public String sysVersion;
    public String guid; //guid
    public String down;

    public MetaData() {
        os = "android";
    }

}
