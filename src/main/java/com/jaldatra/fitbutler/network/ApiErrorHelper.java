package com.jaldatra.fitbutler.network;

import android.content.Context;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.BaseView;
import com.lzy.okgo.model.Response;

public class ApiErrorHelper {
    /** The server answers HTTP 401 once a newer sign-in has replaced this token. */
    public static boolean isLoggedInByAnotherDevice(Response<?> response) {
        return response.code() == 401;
    }

    /** Signed in elsewhere: the re-login message and logout; any other failure: its message. */
    public static void handleError(Context context, Response<?> response, BaseView view) {
        if (isLoggedInByAnotherDevice(response)) {
            view.showMessage(R.string.alert_msg_login_again, 2);
            view.logout();
        } else {
            view.showMessage(response.getException().getMessage(), 2);
        }
    }
}
