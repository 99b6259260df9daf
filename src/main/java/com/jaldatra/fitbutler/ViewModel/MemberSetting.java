/*
 * Member preferences in one of two groups: the invoice fields or the indoor cycling sizes. The
 * fields keep their snake_case names, and camelCase accessors read and write them. The invoice
 * getters turn null into an empty string; the cycling getters don't.
 */
package com.jaldatra.fitbutler.ViewModel;

import com.google.gson.annotations.SerializedName;

public class MemberSetting {
    /**
     * Each constant is named on the wire by its SerializedName text, which Gson reads, not by the
     * Java name.
     */
    public enum Group {
        @SerializedName("invoice") INVOICE,
        @SerializedName("indoor_cycling") INDOOR_CYCLING
    }

    /**
     * Which group of fields this setting carries; the class itself doesn't stop the other group's
     * fields from being set.
     */
    private Group group;
    private String invoice_email;
    private String invoice_carrier;
    private String invoice_tax_id;
    private String invoice_tax_title;
    private String indoor_cycling_cloth_size;
    private int indoor_cycling_shoe_size;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    // The invoice getters answer "" for an unset value, never null.
    public String getInvoiceEmail() {
        return invoice_email == null ? "" : invoice_email;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        invoice_email = invoiceEmail;
    }

    public String getInvoiceCarrier() {
        return invoice_carrier == null ? "" : invoice_carrier;
    }

    public void setInvoiceCarrier(String invoiceCarrier) {
        invoice_carrier = invoiceCarrier;
    }

    public String getInvoiceTaxId() {
        return invoice_tax_id == null ? "" : invoice_tax_id;
    }

    public void setInvoiceTaxId(String invoiceTaxId) {
        invoice_tax_id = invoiceTaxId;
    }

    public String getInvoiceTaxTitle() {
        return invoice_tax_title == null ? "" : invoice_tax_title;
    }

    public void setInvoiceTaxTitle(String invoiceTaxTitle) {
        invoice_tax_title = invoiceTaxTitle;
    }

    /**
     * Answers null when unset, unlike the invoice getters.
     */
    public String getIndoorCyclingClothSize() {
        return indoor_cycling_cloth_size;
    }

    public void setIndoorCyclingClothSize(String clothSize) {
        indoor_cycling_cloth_size = clothSize;
    }

    /**
     * Answers 0 when never set, since the int field defaults to 0.
     */
    public int getIndoorCyclingShoeSize() {
        return indoor_cycling_shoe_size;
    }

    public void setIndoorCyclingShoeSize(int shoeSize) {
        indoor_cycling_shoe_size = shoeSize;
    }
}
