/*
 * The purchase request for one package: its id and the chosen payment type, turned into request
 * parameters.
 */
package com.jaldatra.fitbutler.app.onlinePackage;

import com.jaldatra.fitbutler.network.APIParameter;
import com.lzy.okgo.model.HttpParams;

public class CheckoutForm {
    public String packageId;
    public String paymentType;

    public CheckoutForm(String packageId, String paymentType) {
        this.packageId = packageId;
        this.paymentType = paymentType;
    }

    public HttpParams toHttpParams() {
        // Starts from APIParameter's common parameters, then adds the two checkout fields.
        HttpParams params = APIParameter.getHttpParams();
        params.put("package_id", packageId);
        params.put("payment_type", paymentType);
        return params;
    }
}
