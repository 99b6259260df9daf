/*
 * Stand-in for OkGo 3's CallAdapter: turns a request into another form of call, such as an Rx Single.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.Request;

public interface CallAdapter<T, R> {
    /**
     * OkGo 3 adapts a Call with an AdapterParam, not a Request.
     */
    R adapt(Request<T, ?> request);
}
