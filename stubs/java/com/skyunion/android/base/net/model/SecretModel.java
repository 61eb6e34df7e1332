/*
 * Stand-in for the maker's base library: the backend's encrypted answer, {"result": AES text}.
 */
package com.skyunion.android.base.net.model;

public class SecretModel extends BaseModel {
    public String result;
}
