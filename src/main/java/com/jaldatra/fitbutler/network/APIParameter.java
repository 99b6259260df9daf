/*
 * Builds the fields that identify the device, app, language and signed-in user on each API
 * request. A lazily created singleton resolves the device name asynchronously at construction, so
 * requests sent before that callback finishes carry an empty device_name. The static getParameters
 * reads that singleton directly, so init or getInstance must run first.
 */
package com.jaldatra.fitbutler.network;

import android.os.Build;

import com.jaldatra.fitbutler.GApp;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.common.DeviceManager;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaredrummler.android.device.DeviceName;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

public class APIParameter {
    public static APIParameter sInstance;
    public String mDeviceName = "";

    public static final String CMS_TYPE_RESTAURANT = "restaurant";
    public static final String MEMBERSHIP_EQUIPMENT = "equipment";

    public static final String CMS_TYPE_NEWS = "news";

    public static final String CLASS_TYPE_CLASSES = "classes";
    public static final String CLASS_TYPE_TRAIN = "train";
    public static final String CLASS_TYPE_PRIVATE = "private";

    public static final String BOOKING_STATUS_RESERVED = "reserved";
    public static final String BOOKING_STATUS_WAITING = "waiting";
    public static final String BOOKING_STATUS_CANCEL = "cancel";

    public static void init() {
        getInstance();
    }

    public APIParameter() {
        // The callback runs later and only overwrites mDeviceName; until it does, the empty
        // default is sent.
        DeviceName.with(GApp.getAppContext()).request((info, error) -> {
            mDeviceName = info.getName();
        });
    }

    public static APIParameter getInstance() {
        if (sInstance == null) {
            sInstance = new APIParameter();
        }

        return sInstance;
    }

    public static String getUserAgent() {
        // Carries the same app id, version and build number as getBaseParameters, so changing one
        // means changing both.
        return "ufc/2.9.0(com.jaldatra.fitbutler.ufc_gym; build:1277; Android:" + Build.VERSION.SDK_INT + ")";
    }

    public static Map<String, String> getParameters() {
        Map<String, String> p = sInstance.getBaseParameters();
        String userToken = LoginManager.getUserToken();
        // Requests made before login omit user_token entirely rather than sending an empty value.
        if (!userToken.isEmpty()) p.put("user_token", userToken);
        if (isDebugOrBeta()) {
            p.put("test_code", "8378");
        }
        return p;
    }

    public static HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        // Wrapping the map in HttpParams lets callers append repeated keys, which a plain map
        // cannot hold.
        params.put(getParameters());
        return params;
    }

    public String getAPILang() {
        return GApp.getAppContext().getString(R.string.api_lang);
    }

    public Map<String, String> getBaseParameters() {
        // A new map on every call lets callers add their own fields without touching other
        // requests.
        Map<String, String> p = new HashMap<>();
        p.put("platform", "android");
        p.put("device_uuid", DeviceManager.getInstance().getUUID());
        p.put("device_mac", DeviceManager.getInstance().getMacAddress());
        p.put("device_name", mDeviceName);
        p.put("system_name", "android");
        p.put("system_version", Build.VERSION.RELEASE);
        p.put("lang", getAPILang());
        p.put("app_id", "com.jaldatra.fitbutler.ufc_gym");
        p.put("app_version", "2.9.0");
        p.put("build_number", String.valueOf(1277));
        return p;
    }

    public static boolean isDebugOrBeta() {
        return false;
    }
}
