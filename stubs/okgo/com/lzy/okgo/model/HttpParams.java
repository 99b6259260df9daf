/*
 * Stand-in for OkGo 3's HttpParams: form fields, each key with its values in order, and files.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(Map<String, String> params) {
        params.forEach((key, value) -> put(key, value));
    }

    public void put(HttpParams params) {
        params.urlParamsMap.forEach((key, values) -> urlParamsMap.put(key, new ArrayList<>(values)));
        fileParamsMap.putAll(params.fileParamsMap);
    }

    /** A value replaces the key's earlier ones unless isReplace is false. */
    public void put(String key, String value, boolean... isReplace) {
        // A null key or value is stored here; OkGo 3 skips it.
        List<String> values = urlParamsMap.computeIfAbsent(key, k -> new ArrayList<>());
        if (isReplace.length == 0 || isReplace[0]) values.clear();
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        // One file per key here; OkGo 3 keeps a list of file wrappers per key.
        fileParamsMap.put(key, file);
    }
}
