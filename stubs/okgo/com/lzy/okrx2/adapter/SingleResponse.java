/*
 * Stand-in for okrx2's SingleResponse: runs the request when subscribed and emits its Response, or
 * fails with the request's exception.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import io.reactivex.Single;

public class SingleResponse<T> implements CallAdapter<T, Single<Response<T>>> {
    @Override
    public Single<Response<T>> adapt(Request<T, ?> request) {
        return Single.create(emitter -> {
            Response<T> response = request.execute();
            if (response.getException() == null) {
                emitter.onSuccess(response);
            } else {
                emitter.onError(response.getException());
            }
        });
    }
}
