/*
 * Loads what a package list screen shows and hands it to the view: an invoice write setting,
 * system packages for a type and optional coach, and add-value packages. Each load posts to the
 * API through OkGo, tagged with this presenter, and reports back through the view's progress,
 * message and refresh methods from the callback. Both package loads first read the current
 * location from UserSettings and stop without a request when none is set. Both also sort the
 * returned list by name before refreshing.
 */
package com.jaldatra.fitbutler.app.onlinePackage.list;

import android.content.Context;

import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.app.choosePayment.InvoiceWriteSetting;
import com.jaldatra.fitbutler.app.location.LocationModel;
import com.jaldatra.fitbutler.app.onlinePackage.AddValuePackage;
import com.jaldatra.fitbutler.app.onlinePackage.SystemPackage;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.common.UserSettings;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PackagesPresenter implements PackagesContract.Presenter{
    public PackagesContract.View mView;
    public Context mContext;

    /**
     * Built by injection. The view receives every result and progress change, while the context is
     * stored but not read in this class.
     */
    @Inject
    public PackagesPresenter(PackagesContract.View view, Context context){
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void fetchInvoiceWriteSetting() {
        String url = "https://api.service.example/?d=app&c=company&m=getInvoiceWriteSetting";
        OkGo.<APIResult<InvoiceWriteSetting>>post(url)
                .tag(this)
                .execute(new JsonCallback<APIResult<InvoiceWriteSetting>>() {
                    @Override
                    public void onSuccess(Response<APIResult<InvoiceWriteSetting>> response) {
                        // Hands the payload to the view and then hides progress. This method never
                        // shows progress itself, so the hide only matters if a caller showed it
                        // first.
                        mView.onFetchInvoiceWriteSetting(response.body().data);
                        mView.hideProgressView();
                    }

                    @Override
                    public void onError(Response<APIResult<InvoiceWriteSetting>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        // The exception message is shown with kind 2, the same value every
                        // showMessage call in these presenters passes.
                        mView.showMessage(response.getException().getMessage(), 2);
                    }
                });
    }

    @Override
    public void loadPackages(String type, int coachId) {
        mView.showProgressView();
        String locationId = getCurrentLocationUuid();
        // An empty id means no location is chosen. Progress is hidden again so the spinner shown
        // above does not stay up, and the view gets no refresh.
        if (locationId.isEmpty()) {
            mView.hideProgressView();
            return;
        }

        String url = "https://api.service.example/?d=app&c=payment&m=getPackageList";
        HttpParams httpParams = APIParameter.getHttpParams();
        // The one location fills both the purchase location filter and the available location
        // filter.
        httpParams.put("purchase_location_id", locationId);
        httpParams.put("available_location_id", locationId);
        httpParams.put("type", type);
        // Zero or a negative id means no coach, so the filter is left out; an id of 12 adds
        // coach_id=12.
        if (coachId > 0) {
            httpParams.put("coach_id", coachId);
        }
        OkGo.<APIResult<List<SystemPackage>>>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<APIResult<List<SystemPackage>>>() {
                    @Override
                    public void onSuccess(Response<APIResult<List<SystemPackage>>> response) {
                        mView.hideProgressView();
                        // A true result from the helper stops here, before the list is read or the
                        // view refreshed.
                        if (ApiErrorHelper.handleErrorCode(response.body(), mView)) {
                            return;
                        }
                        List<SystemPackage> packages = response.body().data;
                        // Sorts in place with String.compareTo, which is case-sensitive: "Yoga"
                        // comes before "gym" because upper-case letters sort first.
                        Collections.sort(packages, (p1, p2) -> p1.getName().compareTo(p2.getName()));
                        mView.refresh(packages);
                    }

                    @Override
                    public void onError(Response<APIResult<List<SystemPackage>>> response) {
                        mView.hideProgressView();
                        // Failures go to the shared helper with the activity context rather than
                        // through showMessage.
                        ApiErrorHelper.handleError(mView.getActivityContext(), response, mView);
                    }
                });
    }

    @Override
    public void loadAddValuePackages() {
        mView.showProgressView();
        String locationUuid = getCurrentLocationUuid();
        if (locationUuid.isEmpty()) {
            mView.hideProgressView();
            return;
        }

        String url = "https://api.service.example/?d=app&c=saving&m=getPackageList";
        // The location goes in as location_id on top of the common parameters from APIParameter.
        // Unlike loadPackages, there is no type or coach filter.
        Map<String,String> params = APIParameter.getParameters();
        OkGo.<APIResult<List<AddValuePackage>>>post(url)
                .tag(this)
                .params(params)
                .params("location_id", locationUuid)
                .execute(new JsonCallback<APIResult<List<AddValuePackage>>>() {
                    @Override
                    public void onSuccess(Response<APIResult<List<AddValuePackage>>> response) {
                        mView.hideProgressView();
                        if (ApiErrorHelper.handleErrorCode(response.body(), mView)) {
                            return;
                        }
                        List<AddValuePackage> list = response.body().data;
                        // Sorted the same way as system packages, by name with case-sensitive
                        // compareTo.
                        Collections.sort(list, (avp, avp2) -> avp.getName().compareTo(avp2.getName()));
                        mView.refresh(list);
                    }

                    @Override
                    public void onError(Response<APIResult<List<AddValuePackage>>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        mView.showMessage(response.getException().getMessage(), 2);
                    }
                });
    }

    /**
     * Returns an empty string rather than null when no location is set, which is what the isEmpty
     * checks in both package loads rely on.
     */
    private String getCurrentLocationUuid(){
        LocationModel currentLocation = UserSettings.getInstance().getCurrentLocation();
        return currentLocation == null ? "" : currentLocation.getUUID();
    }
}
