/*
 * The constructor takes camelCase arguments and stores them in the snake_case public fields. Every
 * value, purchase_time included, is kept as a string, unchecked and unconverted.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of subscription/googlePayVerifyReceipt: the Google Play purchase to verify.
 */
public class GooglePayVerifyReceiptModel {
    public String order_id;
    public String purchase_token;
    public String purchase_time;
    public String item_id;
    public String property_id;

    public GooglePayVerifyReceiptModel(String orderId, String purchaseToken, String purchaseTime, String itemId, String propertyId) {
        order_id = orderId;
        purchase_token = purchaseToken;
        purchase_time = purchaseTime;
        item_id = itemId;
        property_id = propertyId;
    }
}
