/*
 * Built from a SKU string, but it keeps no fields.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:BuyVipCommand
 */
public class BuyVipCommand {
    public BuyVipCommand(String sku) {
    }

}
