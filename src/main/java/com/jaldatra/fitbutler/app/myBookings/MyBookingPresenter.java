/*
 * Fetches a class schedule, upcoming reserved bookings and waiting notifies from the gym service
 * through OkGo, and sends waiting-notify replies, passing every result to the injected view. Each
 * request shows the progress view, posts the shared APIParameter fields plus its own, and hides
 * progress in the callback. Failures go through ApiErrorHelper; data goes to the matching view
 * callback. Upcoming bookings are sorted earliest start first and notifies latest end first. load
 * checks login before fetching notifies, and a failed reply calls load again so the list is
 * redrawn.
 */
package com.jaldatra.fitbutler.app.myBookings;

import android.content.Context;

import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.BookingModel;
import com.jaldatra.fitbutler.ViewModel.ScheduleInfoModel;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MyBookingPresenter implements MyBookingContract.Presenter {
    public MyBookingContract.View view;
    public Context mContext;

    /**
     * Sets how many days ahead fetchUpcoming looks: with 3, the window ends at the date
     * TimeFormat.getDateAfter(3) returns, with " 23:59:59" appended. setBookingRange changes it,
     * and the new value is used from the next fetchUpcoming on.
     */
    public int mBookingRange = 3;  // number of days ahead

    @Inject
    public MyBookingPresenter(
            MyBookingContract.View view,
            Context context) {
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void fetchSchedule(int scheduleId) {
        // Both callbacks hide this progress view, so each request shows it once and hides it once.
        view.showProgressView();

        HttpParams params = APIParameter.getHttpParams();
        params.put("class_schedule_id", scheduleId);

        // Tagging with the presenter groups every request it sends, so OkGo can cancel them
        // together by that tag.
        OkGo.<APIResult<ScheduleInfoModel>>post("https://gym.service.example/?d=app&c=classSchedule&m=getInfo")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<APIResult<ScheduleInfoModel>>() {
                    @Override
                    public void onError(Response<APIResult<ScheduleInfoModel>> response) {
                        // JsonCallback's own error handling runs before the view is updated.
                        super.onError(response);

                        view.hideProgressView();

                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<ScheduleInfoModel>> response) {
                        view.hideProgressView();

                        // A true result means the body carried an error code that was already
                        // reported, so the view gets no schedule.
                        if (ApiErrorHelper.handleErrorCode(response.body(), view)) {
                            return;
                        }
                        view.onFetchSchedule(response.body().data);
                    }
                });
    }

    @Override
    public void fetchUpcoming() {

        view.showProgressView();

        String startTime = TimeFormat.getNowStr();
        // The window runs from the current time to the last second of the day mBookingRange days
        // ahead.
        String endTime = TimeFormat.getDateAfter(mBookingRange) + " 23:59:59";

        Map<String, String> params = APIParameter.getParameters();

        // Along with the window bounds, book_status "reserved" limits the list to reserved
        // bookings.
        OkGo.<APIResult<List<BookingModel>>>post("https://gym.service.example/?d=app&c=user&m=getBookingList")
                .tag(this)
                .params(params)
                .params("start_time", startTime)
                .params("end_time", endTime)
                .params("book_status", "reserved")
                .execute(new JsonCallback<APIResult<List<BookingModel>>>() {
                    @Override
                    public void onError(Response<APIResult<List<BookingModel>>> response) {
                        super.onError(response);
                        view.hideProgressView();
                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<BookingModel>>> response) {
                        // On the error-code path progress is hidden before returning; on success
                        // it is hidden only after the view has the list.
                        if (ApiErrorHelper.handleErrorCode(response.body(), view)) {
                            view.hideProgressView();
                            return;
                        }

                        List<BookingModel> bookings = response.body().data;
                        // Sorts the returned list in place, earliest schedule start first. Bookings
                        // without a start_time come after the rest.
                        Collections.sort(bookings, (a, b) -> {
                            // Two bookings that both have a start time are parsed and compared,
                            // which gives ascending order.
                            if (a.schedule.start_time != null && b.schedule.start_time != null) {
                                Date sa = TimeFormat.parse(a.schedule.start_time);
                                Date sb = TimeFormat.parse(b.schedule.start_time);

                                return sa.compareTo(sb);
                            }

                            // If a has a time and b has none, this returns -1, so a comes first;
                            // if neither has one, it returns 0, and Collections.sort, being
                            // stable, keeps their server order.
                            return a.schedule.start_time != null ? -1 : b.schedule.start_time != null ? 1 : 0;
                        });

                        // The view receives the same list object, sorted in place.
                        view.onFetchUpcoming(bookings);
                        view.hideProgressView();
                    }
                });

    }

    @Override
    public void fetchWaitingNotifies()
    {
        view.showProgressView();

        Map<String , String> params = APIParameter.getParameters();
        OkGo.<APIResult<List<WaitingNotifyModel>>>post("https://gym.service.example/?d=app&c=waitingNotify&m=getList")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<APIResult<List<WaitingNotifyModel>>>() {
                    @Override
                    public void onError(Response<APIResult<List<WaitingNotifyModel>>> response) {
                        view.hideProgressView();

                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<WaitingNotifyModel>>> response) {
                        if (ApiErrorHelper.handleErrorCode(response.body(), view)) {
                            view.hideProgressView();
                            return;
                        }
                        List<WaitingNotifyModel> notifies = response.body().data;

                        // newest end time first
                        Collections.sort(notifies, new Comparator<WaitingNotifyModel>() {
                            @Override
                            public int compare(WaitingNotifyModel a, WaitingNotifyModel b) {

                                // Notifies without an end_ts come after the rest.
                                if (a.end_ts != null && b.end_ts != null) {
                                    Date sa = TimeFormat.parse(a.end_ts);
                                    Date sb = TimeFormat.parse(b.end_ts);

                                    // The comparison is inverted to get descending order: if a
                                    // ends after b, result > 0 and the method returns -1, so a
                                    // goes first.
                                    int result = sa.compareTo(sb);

                                    if (result > 0) {
                                        return -1;
                                    }
                                    else if (result < 0) {
                                        return 1;
                                    }

                                    // Here result is 0, meaning equal end times.
                                    return result;
                                }

                                // Placement of a missing end_ts matches the one in fetchUpcoming:
                                // entries with a value come first.
                                return a.end_ts != null ? -1 : b.end_ts != null ? 1 : 0;
                            }
                        });

                        view.onFetchWaitingNotifies(notifies);

                        view.hideProgressView();
                    }
                });
    }

    @Override
    public void load()
    {
        // When not logged in, the view shows the login-again message with type 1 and no request is
        // sent.
        if (!LoginManager.isLogin()) {
            view.showMessage(R.string.alert_msg_login_again, 1);
            return;
        }

        view.showProgressView();

        // load refreshes only the waiting notifies, not the upcoming bookings or a schedule.
        fetchWaitingNotifies();
    }

    @Override
    public void reply(String answerId, boolean accept)
    {
        if (!LoginManager.isLogin()) {
            view.showMessage(R.string.alert_msg_login_again, 1);
            return;
        }

        view.showProgressView();

        Map<String, String> params = APIParameter.getParameters();
        // answerId is sent as the token, and the choice as accept = 1 or 0.
        OkGo.<APIResult>post("https://gym.service.example/?d=app&c=waitingNotify&m=reply")
                .tag(this)
                .params(params)
                .params("token", answerId)
                .params("accept", accept ? 1 : 0)
                .execute(new JsonCallback<APIResult>()
                {
                    @Override
                    public void onError(Response<APIResult> response) {
                        super.onError(response);
                        view.hideProgressView();

                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult> response) {
                        view.hideProgressView();

                        // errorCode 0 means the reply was accepted by the service, and the view is
                        // told which choice was made.
                        if (response.body().errorCode == 0) {
                            view.onReply(accept);
                        }
                        else if (response.body().errorCode == 490) {
                            view.showMessage(R.string.alert_msg_login_again, 2);
                            view.logout();
                        }
                        else {
                            // For any other code the server's message is shown and load re-fetches
                            // the notifies, so the view matches the service state after the failed
                            // reply.
                            view.showMessage(response.body().message, 2);

                            load();
                        }
                    }
                });
    }

    public void setBookingRange(int day) {
        mBookingRange = day;
    }
}
