/*
 * Stand-in for OkGo 3's GetRequest: params go into the query.
 */
package com.lzy.okgo.request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        params.urlParamsMap.forEach((key, values) -> values.forEach(value -> query.addQueryParameter(key, value)));
        return new okhttp3.Request.Builder().url(query.build());
    }
}
