/*
 * Loads the member's leave records and, when the suspend_online resource flag is set, the
 * memberships that may be suspended, passing both to the view. reload checks login and starts
 * fetchLeaveRecords, whose callbacks either stop on a forced logout or continue to
 * fetchMemberships. The progress view stays up across the chained requests, and refresh runs once
 * the chain ends. Memberships are filtered locally through canSuspend before the view sees them.
 */
package com.jaldatra.fitbutler.app.suspend.record;

import android.content.Context;

import com.jaldatra.fitbutler.Helper.DateHelper;
import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendRecord;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.APIUrls;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SuspendRecordsPresenter implements SuspendRecordsContract.Presenter {
    public SuspendRecordsContract.View mView;
    public Context mContext;

    @Inject
    public SuspendRecordsPresenter(SuspendRecordsContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    private void fetchLeaveRecords() {
        // The query window's bounds come from DateHelper month and year offsets of -6 and 1, both
        // formatted as yyyy-MM-dd strings.
        String startDay = TimeFormat.format(DateHelper.getDateFromMonths(-6), "yyyy-MM-dd");
        String endDay = TimeFormat.format(DateHelper.getDateFromYears(1), "yyyy-MM-dd");
        Map<String, String> p = APIParameter.getParameters();

        mView.showProgressView();

        OkGo.<APIResult<List<SuspendRecord>>>post(APIUrls.User.LEAVE_RECORDS)
                .tag(this)
                .params(p)
                .params("start_day", startDay)
                .params("end_day", endDay)
                .execute(new JsonCallback<APIResult<List<SuspendRecord>>>() {
                    @Override
                    public void onSuccess(Response<APIResult<List<SuspendRecord>>> response) {
                        // Code 490 means the session must be renewed; the chain stops here, so
                        // neither memberships nor refresh follow.
                        if (response.body().errorCode == 490) {
                            mView.hideProgressView();
                            mView.showMessage(R.string.alert_msg_login_again, 2);
                            mView.logout();
                            return;
                        }

                        mView.onFetchRecords(response.body().data);
                        // When the flag is set, hiding progress and refreshing are left to
                        // fetchMemberships, which finishes the chain.
                        if (mContext.getResources().getBoolean(R.bool.suspend_online)) {
                            fetchMemberships();
                        } else {
                            mView.hideProgressView();
                            mView.refresh();
                        }
                    }

                    @Override
                    public void onError(Response<APIResult<List<SuspendRecord>>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        // A login from another device ends the chain; any other failure is shown,
                        // but the memberships step still runs, so a failed record load does not
                        // block the membership list.
                        if (ApiErrorHelper.isLoggedInByAnotherDevice(response)) {
                            // 在其他裝置登入
                            mView.showMessage(R.string.alert_msg_login_again, 2);
                            mView.logout();
                            return;
                        } else {
                            mView.showMessage(response.getException().getMessage(), 2);
                        }

                        if (mContext.getResources().getBoolean(R.bool.suspend_online)) {
                            fetchMemberships();
                        } else {
                            mView.refresh();
                        }
                    }
                });
    }

    private void fetchMemberships() {
        // The error path hides progress before calling here, so showing it again keeps the
        // indicator up for the second request.
        mView.showProgressView();

        // Requests only memberships flagged is_expired 0, without the shared base parameters that
        // the records call sends.
        OkGo.<APIResult<List<Membership>>>post(APIUrls.User.MEMBERSHIPS)
                .tag(this)
                .params("is_expired", 0)
                .execute(new JsonCallback<APIResult<List<Membership>>>() {
                    @Override
                    public void onSuccess(Response<APIResult<List<Membership>>> response) {
                        // When the helper handles the response's error code, the view is refreshed
                        // with no membership update.
                        if (ApiErrorHelper.handleErrorCode(response.body(), mView)) {
                            mView.hideProgressView();
                            mView.refresh();
                            return;
                        }
                        List<Membership> result = response.body().data;
                        List<Membership> memberships = new ArrayList<>();

                        for (Membership membership : result) {
                            if (canSuspend(membership)) {
                                memberships.add(membership);
                            }
                        }

                        mView.onFetchMemberships(memberships);
                        mView.hideProgressView();
                        mView.refresh();
                    }

                    @Override
                    public void onError(Response<APIResult<List<Membership>>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        mView.refresh();
                        mView.showMessage(response.getException().getMessage(), 2);
                    }
                });
    }

    /**
     * A membership qualifies only if its type is MEMBERSHIP or CLASSES, its own canSuspend allows
     * it, it is not expired, and its effective date is strictly before now; one starting at this
     * exact instant or tomorrow is rejected, while one that started yesterday passes.
     */
    private boolean canSuspend(Membership membership) {
        if (membership.getType() != Membership.Type.MEMBERSHIP && membership.getType() != Membership.Type.CLASSES) {
            return false;
        }

        if (!membership.canSuspend()) {
            return false;
        }

        Date now = DateHelper.getNow();
        Date effectiveDate = membership.getEffectiveDate();
        if (membership.isExpired()) {
            return false;
        }

        return effectiveDate.before(now);
    }

    @Override
    public void reload() {
        // Without a login no request is sent; the view only gets a message.
        if (!LoginManager.isLogin()) {
            mView.showMessage(R.string.alert_msg_login_again, 1);
            return;
        }

        fetchLeaveRecords();
    }
}
