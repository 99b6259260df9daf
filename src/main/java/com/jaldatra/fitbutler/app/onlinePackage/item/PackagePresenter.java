/*
 * Loads a purchasable package for the current location, checks the user's contract profile for it,
 * fetches the company's invoice-writing settings and submits the checkout form, sending each
 * answer to the injected view. Each call posts to the payment or company endpoint through OkGo,
 * tagged with the presenter. Errors are handled differently per call: loadPackage branches on
 * errorCode 0, 490 or other; dealPackage logs out when ApiErrorHelper reports a login from another
 * device; the rest show the exception message. checkProfile and fetchInvoiceWriteSetting hide the
 * progress view without showing it, so the caller shows it before calling them.
 */
package com.jaldatra.fitbutler.app.onlinePackage.item;

import android.content.Context;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.DealAPIResponse;
import com.jaldatra.fitbutler.ViewModel.PackageOrder;
import com.jaldatra.fitbutler.app.choosePayment.InvoiceWriteSetting;
import com.jaldatra.fitbutler.app.contractProfile.ContractProfile;
import com.jaldatra.fitbutler.app.location.LocationModel;
import com.jaldatra.fitbutler.app.onlinePackage.CheckoutForm;
import com.jaldatra.fitbutler.app.onlinePackage.SystemPackageInfo;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.common.UserSettings;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import javax.inject.Inject;

public class PackagePresenter implements PackageContract.Presenter {
    public PackageContract.View mView;
    public Context mContext;

    @Inject
    public PackagePresenter(
            PackageContract.View view,
            Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void checkProfile(String packageGuid) {
        // Sends the shared APIParameter fields together with the package id.
        Map<String, String> params = APIParameter.getParameters();

        OkGo.<APIResult<ContractProfile>>post("https://gym.service.example/?d=app&c=payment&m=checkPackage")
                .tag(this)
                .params(params)
                .params("package_id", packageGuid)
                .execute(new JsonCallback<APIResult<ContractProfile>>() {
                    @Override
                    public void onError(Response<APIResult<ContractProfile>> response) {
                        super.onError(response);

                        mView.hideProgressView();
                        // The view shows the text of the exception that ended the request.
                        mView.showError(response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<APIResult<ContractProfile>> response) {
                        // The body's data goes straight to onCheckCompletion, and errorCode is not
                        // checked here.
                        mView.onCheckCompletion(response.body().data);
                        mView.hideProgressView();
                    }
                });
    }

    @Override
    public void dealPackage(CheckoutForm form) {
        mView.showProgressView();

        // Every posted field comes from form.toHttpParams(); no shared APIParameter fields are
        // added here.
        OkGo.<APIResult<PackageOrder>>post("https://gym.service.example/?d=app&c=payment&m=doChoosePayment")
                .tag(this)
                .params(form.toHttpParams())
                .execute(new JsonCallback<APIResult<PackageOrder>>() {
                    @Override
                    public void onError(Response<APIResult<PackageOrder>> response) {
                        mView.hideProgressView();

                        // When ApiErrorHelper.isLoggedInByAnotherDevice reports the session was
                        // taken by another device, the view shows the login-again message and logs
                        // out; any other failure shows the exception message.
                        if (ApiErrorHelper.isLoggedInByAnotherDevice(response)) {
                            mView.showMessage(mContext.getString(R.string.alert_msg_login_again), 2);
                            mView.logout();
                        }
                        else {
                            mView.showError(response.getException().getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Response<APIResult<PackageOrder>> response) {
                        mView.hideProgressView();

                        // The created order in data is handed to onFetch without checking
                        // errorCode.
                        mView.onFetch(response.body().data);
                    }
                });
    }

    @Override
    public void fetchInvoiceWriteSetting()
    {
        // This request sends no parameters at all, not even the shared APIParameter fields.
        OkGo.<APIResult<InvoiceWriteSetting>>post("https://gym.service.example/?d=app&c=company&m=getInvoiceWriteSetting")
                .tag(this)
                .execute(new JsonCallback<APIResult<InvoiceWriteSetting>>() {
                    @Override
                    public void onError(Response<APIResult<InvoiceWriteSetting>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        mView.showError(response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<APIResult<InvoiceWriteSetting>> response) {
                        mView.onFetchInvoiceWriteSetting(response.body().data);
                        mView.hideProgressView();
                    }
                });
    }

    @Override
    public void loadPackage(String packageGuid) {

        mView.showProgressView();

        LocationModel currentLocation = UserSettings.getInstance().getCurrentLocation();

        // With no current location, an empty string is sent, so purchase_location_id is always
        // present in the request.
        String purchaseLocationId = "";
        if (currentLocation != null) {
            purchaseLocationId = currentLocation.getUUID();
        }

        HttpParams params = APIParameter.getHttpParams();
        params.put("purchase_location_id", purchaseLocationId);
        params.put("package_id", packageGuid);

        OkGo.<DealAPIResponse<SystemPackageInfo>>post("https://gym.service.example/?d=app&c=payment&m=getPackage")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<DealAPIResponse<SystemPackageInfo>>() {
                    @Override
                    public void onError(Response<DealAPIResponse<SystemPackageInfo>> response) {
                        mView.hideProgressView();
                        mView.showError(response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<DealAPIResponse<SystemPackageInfo>> response) {
                        mView.hideProgressView();

                        // Code 0 refreshes the view with the package, the payment type list and
                        // the share members from the same body; 490 shows the login-again message
                        // and logs out; any other code shows the server's message.
                        if (response.body().errorCode == 0) {
                            mView.refresh(response.body().data, response.body().getPaymentTypeList(), response.body().getShareMembers());
                        }
                        else if (response.body().errorCode == 490) {
                            mView.showMessage(R.string.alert_msg_login_again, 2);
                            mView.logout();
                        }
                        else {
                            mView.showMessage(response.body().message, 2);
                        }
                    }
                });
    }
}
