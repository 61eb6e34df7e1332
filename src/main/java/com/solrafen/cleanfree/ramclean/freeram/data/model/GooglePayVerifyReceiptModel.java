package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of subscription/googlePayVerifyReceipt; its callers come with the purchase screens.
 */
public class GooglePayVerifyReceiptModel {
}
