/*
 * The calls a presenter may make on any screen: progress, messages by resource id or by text with
 * a type, sign-out, and a Context.
 */
package com.jaldatra.fitbutler.app;

import android.content.Context;

/** What every screen offers its presenter. */
public interface BaseView {
    void showProgressView();

    void hideProgressView();

    void showMessage(int messageId, int type);

    void showMessage(String message, int type);

    /** Signs the member out and leaves the screen. */
    void logout();

    Context getActivityContext();
}
