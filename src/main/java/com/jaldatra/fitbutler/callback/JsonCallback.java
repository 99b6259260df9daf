/*
 * Turns an OkGo HTTP answer into a typed object by handing it to a JsonConvert built for this
 * callback's type argument.
 */
package com.jaldatra.fitbutler.callback;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

/**
 * An OkGo callback that reads the answer with JsonConvert into the type argument of the anonymous
 * subclass.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * The initializer runs during construction, yet getClass() already gives the anonymous
     * subclass, so its type argument is found; the package-private constructor is used because
     * this class is not itself a JsonConvert.
     */
    private final JsonConvert<T> mConvert = new JsonConvert<>(JsonConvert.typeArgument(getClass()));

    @Override
    public T convertResponse(Response response) throws Throwable {
        return mConvert.convertResponse(response);
    }
}
