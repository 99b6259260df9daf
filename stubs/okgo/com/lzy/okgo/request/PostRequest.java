/*
 * Stand-in for OkGo 3's PostRequest: a form body, or a multipart body once a file is added.
 */
package com.lzy.okgo.request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            params.urlParamsMap.forEach((key, values) -> values.forEach(value -> form.add(key, value)));
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.urlParamsMap.forEach((key, values) -> values.forEach(value -> multipart.addFormDataPart(key, value)));
            // Every file is sent as application/octet-stream here, whereas OkGo guesses each
            // file's type from its name.
            params.fileParamsMap.forEach((key, file) -> multipart.addFormDataPart(key, file.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file)));
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
