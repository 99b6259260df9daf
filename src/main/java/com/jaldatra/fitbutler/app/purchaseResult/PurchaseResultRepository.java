/*
 * Builds RxJava Singles for two payment calls that take a trade number: resuming a payment, which
 * yields an Order, and checking a purchase result. Both post the user token and the trade number,
 * and both subscribe on the io scheduler.
 */
package com.jaldatra.fitbutler.app.purchaseResult;

import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.Order;
import com.jaldatra.fitbutler.callback.JsonConvert;
import com.jaldatra.fitbutler.common.LoginManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.SingleResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class PurchaseResultRepository {
    public static Single<Response<APIResult<Order>>> resumePayment(String tradeNo){
        String url = "https://api.service.example/?d=app&c=payment&m=resume";
        PostRequest<APIResult<Order>> request = OkGo.post(url);
        request.params("user_token", LoginManager.getUserToken());
        request.params("trade_no", tradeNo);
        // The empty braces make an anonymous subclass, so the full generic type APIResult<Order>
        // stays recorded in that subclass's generic superclass.
        request.converter(new JsonConvert<APIResult<Order>>() {
        });

        // subscribeOn moves the subscription, and with it the request, onto the io scheduler;
        // which thread observes the result is up to the caller.
        return request.adapt(new SingleResponse<>()).subscribeOn(Schedulers.io());
    }

    public static Single<Response<APIResult<PurchaseResult>>> checkPurchaseResult(String tradeNo){
        String url = "https://api.service.example/?d=duke&c=payment&m=check";
        PostRequest<APIResult<PurchaseResult>> request = OkGo.post(url);
        request.params("user_token", LoginManager.getUserToken());
        request.params("trade_no", tradeNo);
        request.converter(new JsonConvert<APIResult<PurchaseResult>>() {
        });

        return request.adapt(new SingleResponse<>()).subscribeOn(Schedulers.io());
    }
}
