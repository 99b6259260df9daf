/*
 * Stand-in for OkGo 3's request builder: collects params, then runs the call on OkHttp, either
 * blocking (for an adapter) or queued, with the callback run on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private Converter<T> converter;

    /**
     * Unlike OkGo, which adds its global common params and headers when a request is created, this
     * stub adds none.
     */
    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return self();
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    protected abstract okhttp3.Request.Builder build();

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(build().tag(tag).build());
    }

    private Response<T> convert(okhttp3.Response raw) {
        try (okhttp3.Response closed = raw) {
            return Response.success(converter.convertResponse(raw), raw);
        } catch (Throwable e) {
            return Response.error(e, raw);
        }
    }

    /** Runs the call on this thread. */
    public Response<T> execute() {
        try {
            return convert(newCall().execute());
        } catch (IOException e) {
            return Response.error(e, null);
        }
    }

    /**
     * Unlike OkGo, this stub never calls the callback's onStart or onFinish, so only onSuccess or
     * onError runs, posted to the main thread.
     */
    public void execute(AbsCallback<T> callback) {
        converter = callback;
        Handler main = new Handler(Looper.getMainLooper());
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(Response.error(e, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response = convert(raw);
                main.post(() -> {
                    if (response.getException() == null) callback.onSuccess(response);
                    else callback.onError(response);
                });
            }
        });
    }
}
