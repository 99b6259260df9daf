/*
 * The getters hand back the fields themselves, not copies, so an unset list reads as null.
 */
package com.jaldatra.fitbutler.ViewModel;

import java.util.List;

/** A package's answer, which carries its payment types and share members beside the data. */
public class DealAPIResponse<T> extends APIResult<T> {
    public List<String> payment_type_list;
    public List<String> share_members;

    public List<String> getPaymentTypeList() {
        return payment_type_list;
    }

    public List<String> getShareMembers() {
        return share_members;
    }
}
