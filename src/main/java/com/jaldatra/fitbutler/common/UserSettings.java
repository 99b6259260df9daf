/*
 * One shared instance stores the location as a Gson JSON string under a single key of the
 * "user_settings" preferences file.
 */
package com.jaldatra.fitbutler.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jaldatra.fitbutler.GApp;
import com.jaldatra.fitbutler.app.location.LocationModel;

/**
 * Keeps the member's current location, chosen outside this code, in SharedPreferences.
 */
public class UserSettings {
    private static final UserSettings INSTANCE = new UserSettings();
    private static final String KEY_CURRENT_LOCATION = "current_location";

    public static UserSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // PackagesTest clears this same file by name to run with no location chosen.
        return GApp.getAppContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** null when none is chosen. */
    public LocationModel getCurrentLocation() {
        String json = preferences().getString(KEY_CURRENT_LOCATION, null);
        // Parsed anew on each call, so every caller gets its own object.
        return json == null ? null : new Gson().fromJson(json, LocationModel.class);
    }

    public void setCurrentLocation(LocationModel location) {
        // Overwrites any earlier location; apply makes the new value readable at once in this
        // process.
        preferences().edit().putString(KEY_CURRENT_LOCATION, new Gson().toJson(location)).apply();
    }
}
