/*
 * Reports a failed request through a BaseView. handleError serves requests that failed at the HTTP
 * level, and handleErrorCode checks answers that arrived with an error code in their body. Both
 * log out when the session is over.
 */
package com.jaldatra.fitbutler.network;

import android.content.Context;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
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
            // Any other failure shows the message of the exception the response carries.
            view.showMessage(response.getException().getMessage(), 2);
        }
    }

    /**
     * An answer with a non-zero errorCode carries no data: 490 asks to sign in again and logs out,
     * any other code shows the server's message. Returns whether the code was one of those.
     */
    public static boolean handleErrorCode(APIResult<?> result, BaseView view) {
        if (result.errorCode == 490) {
            view.showMessage(R.string.alert_msg_login_again, 2);
            view.logout();
        } else if (result.errorCode != 0) {
            view.showMessage(result.message, 2);
        }
        // True for every non-zero code, 490 included, so a caller can stop before reading data;
        // errorCode 0 shows nothing and returns false.
        return result.errorCode != 0;
    }
}
