/*
 * One shared instance hands out a per-install id kept in the "device" preferences file, plus a
 * fixed hardware address string.
 */
package com.jaldatra.fitbutler.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldatra.fitbutler.GApp;

import java.util.UUID;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /** A random id, made on first use and kept for the install. */
    public String getUUID() {
        SharedPreferences preferences = GApp.getAppContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        // A null default marks the first call; apply updates the in-memory preferences at once, so
        // later calls in this process read the same id back.
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Android 6 and later hide the hardware address from apps and report this one. */
    public String getMacAddress() {
        return "02:00:00:00:00:00";
    }
}
