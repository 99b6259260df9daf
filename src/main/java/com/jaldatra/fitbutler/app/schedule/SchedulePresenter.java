/*
 * Loads a week of group class schedules for the current location, and for a logged-in user loads
 * the bookings in that same week first. The week index picks a seven-day window counted from
 * today. load chooses between the two paths by login state, and fetchBooking chains into
 * fetchSchedules only when bookings come back with error code 0. The mShowProgress flag, set
 * through showProgress before load is called, controls only whether the spinner is shown; every
 * path still hides it at the end.
 */
package com.jaldatra.fitbutler.app.schedule;

import android.content.Context;

import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.BookingModel;
import com.jaldatra.fitbutler.ViewModel.ScheduleModel;
import com.jaldatra.fitbutler.app.location.LocationModel;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.common.UserSettings;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SchedulePresenter implements ScheduleContract.Presenter{
    /**
     * Window length in days: week n covers day 7n to day 7n+7 from today.
     */
    public static final int DAYS_PER_PAGE = 7;
    public ScheduleContract.View view;
    public Context mContext;

    /**
     * True by default; when false, load does not show the spinner, although the callbacks still
     * hide it.
     */
    public boolean mShowProgress = true;

    @Inject
    public SchedulePresenter(ScheduleContract.View view, Context context){
        this.view = view;
        this.mContext = context;
    }

    /**
     * Week 0 is the current week and 1 the next. A staffId of zero or less means no staff filter
     * in the schedule request.
     */
    public void load(int week, int staffId) {
        if (mShowProgress) {
            view.showProgressView();
        }
        // Logged-out users get schedules only. Logged-in users get bookings first, and the
        // schedules follow from the booking callback.
        if (!LoginManager.isLogin()) {
            fetchSchedules(week, staffId);
            return;
        }
        fetchBooking(week, staffId);
    }

    public void showProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    private void fetchBooking(int week, int staffId) {
        // Worked example: week 2 gives daysAhead 14, so the window runs from midnight of the date
        // 14 days ahead to midnight of the date 21 days ahead. For week 0 this starts at midnight
        // today, unlike fetchSchedules.
        int daysAhead = DAYS_PER_PAGE * week;
        String startTime = TimeFormat.getDateAfter(daysAhead) + " 00:00:00";
        String endTime = TimeFormat.getDateAfter(daysAhead + DAYS_PER_PAGE) + " 00:00:00";

        String url = "https://api.service.example/?d=app&c=user&m=getBookingList";
        Map<String,String> params = APIParameter.getParameters();
        OkGo.<APIResult<List<BookingModel>>>post(url)
                .tag(this)
                .params(params).params("start_time", startTime).params("end_time", endTime)
                .execute(new JsonCallback<APIResult<List<BookingModel>>>() {
                    @Override
                    public void onError(Response<APIResult<List<BookingModel>>> response) {
                        super.onError(response);
                        view.hideProgressView();
                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<BookingModel>>> response) {
                        // On success progress stays shown, because fetchSchedules still runs and
                        // hides it when done.
                        if (response.body().errorCode == 0) {
                            view.refreshBookings(response.body().data);
                            fetchSchedules(week, staffId);
                        } else if (response.body().errorCode == 490) {
                            // login no longer valid: ask to log in again and log out
                            view.hideProgressView();
                            view.showMessage(R.string.alert_msg_login_again, 2);
                            view.logout();
                        } else {
                            // Any other nonzero code shows the server's message and stops before
                            // schedules load.
                            view.hideProgressView();
                            view.showMessage(response.body().message, 2);
                        }
                    }
                });
    }

    private void fetchSchedules(int week, int staffId) {
        String startTime;
        // Week 0 starts from the current time rather than midnight. Later weeks start at midnight
        // of their first day, so week 1 starts at midnight 7 days ahead.
        if (week == 0) {
            startTime = TimeFormat.getNowStr();
        } else {
            startTime = TimeFormat.getDateAfter(week * DAYS_PER_PAGE) + " 00:00:00";
        }
        String endTime = TimeFormat.getDateAfter(week * DAYS_PER_PAGE + DAYS_PER_PAGE) + " 00:00:00";

        LocationModel currentLocation = UserSettings.getInstance().getCurrentLocation();
        // Without a current location no request is made and the views are not refreshed. The
        // spinner is hidden so it does not stay up.
        if (currentLocation == null) {
            view.hideProgressView();
            return;
        }


        HttpParams httpParams = APIParameter.getHttpParams();
        // This call sends the location's id, where the package screens send its UUID.
        httpParams.put("location_id", currentLocation.getId());
        httpParams.put("start_time", startTime);
        httpParams.put("end_time", endTime);
        // The staff filter is added only for a positive id; an id of 5 adds staff_id=5.
        if (staffId > 0) {
            httpParams.put("staff_id", staffId);
        }

        String url = "https://api.service.example/?d=app&c=groupClasses&m=getList";
        OkGo.<APIResult<List<ScheduleModel>>>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<APIResult<List<ScheduleModel>>>() {
                    @Override
                    public void onError(Response<APIResult<List<ScheduleModel>>> response) {
                        super.onError(response);
                        view.hideProgressView();
                        view.showMessage(response.getException().getMessage(), 2);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<ScheduleModel>>> response) {
                        // Data goes to the view first and then the spinner is hidden, which ends
                        // the chain started in load.
                        view.refreshSchedules(response.body().data);
                        view.hideProgressView();
                    }
                });
    }
}
