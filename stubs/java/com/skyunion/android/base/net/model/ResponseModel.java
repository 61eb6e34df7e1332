/*
 * Stand-in for the maker's base library: the backend's answer envelope, {code, success, msg, data}.
 */
package com.skyunion.android.base.net.model;

public class ResponseModel<T> extends BaseModel {
    public int code;
    public boolean success;
    public String msg;
    public T data;
}
