/*
 * Reads and clears the sign-in token in the "login" preferences file; being signed in means a
 * non-empty token is stored.
 */
package com.jaldatra.fitbutler.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldatra.fitbutler.GApp;

/**
 * Keeps the signed-in member's token in SharedPreferences, where a finished sign-in leaves it.
 */
public class LoginManager {
    /**
     * Public: AppTestCase writes the token straight into this file and key to sign in.
     */
    public static final String PREFERENCES = "login";
    public static final String KEY_USER_TOKEN = "user_token";

    private static SharedPreferences preferences() {
        return GApp.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** "" when signed out. */
    public static String getUserToken() {
        return preferences().getString(KEY_USER_TOKEN, "");
    }

    public static boolean isLogin() {
        return !getUserToken().isEmpty();
    }

    /**
     * Removes only the token; apply changes the in-memory value at once, so isLogin turns false
     * right away.
     */
    public static void logout() {
        preferences().edit().remove(KEY_USER_TOKEN).apply();
    }
}
