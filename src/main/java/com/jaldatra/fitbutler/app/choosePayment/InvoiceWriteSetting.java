/*
 * Server answer naming the company's invoice type, shown on the package screens.
 */
package com.jaldatra.fitbutler.app.choosePayment;

/** How the company writes its invoices, such as "electronic". */
public class InvoiceWriteSetting {
    public String type;
}
