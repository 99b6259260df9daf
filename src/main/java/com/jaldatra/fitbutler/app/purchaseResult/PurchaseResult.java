/*
 * A purchase's outcome: its trade number and whether it was paid.
 */
package com.jaldatra.fitbutler.app.purchaseResult;

public class PurchaseResult {
    public String trade_no;
    public boolean paid;
}
