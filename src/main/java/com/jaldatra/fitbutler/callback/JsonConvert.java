/*
 * Works out the target type once, at construction, then parses each answer's body with a new Gson
 * into that type.
 */
package com.jaldatra.fitbutler.callback;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Reads the JSON answer into the type argument of the anonymous subclass, as in
 * new JsonConvert&lt;APIResult&lt;Order&gt;&gt;() {}. A non-2xx answer is an error carrying its code.
 */
public class JsonConvert<T> implements Converter<T> {
    private final Type mType;

    public JsonConvert() {
        // Needs a runtime class that directly extends JsonConvert with a concrete argument,
        // because the cast needs a parameterized superclass.
        mType = typeArgument(getClass());
    }

    JsonConvert(Type type) {
        mType = type;
    }

    /**
     * Takes the first type argument of the generic superclass, for example APIResult<Order> for an
     * anonymous JsonConvert<APIResult<Order>>.
     */
    static Type typeArgument(Class<?> subclass) {
        return ((ParameterizedType) subclass.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IllegalStateException("HTTP " + response.code() + " " + response.message());
        }
        // Gson reads the body's character stream directly, so the body is used up here.
        return new Gson().fromJson(response.body().charStream(), mType);
    }
}
