/*
 * Request body carrying a type string; because it extends BaseRequestModel, the super
 * constructor's key setup runs before type is assigned.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

public class PromotionAppModel extends BaseRequestModel {
    public String type;

    public PromotionAppModel(String type) {
        this.type = type;
    }
}
