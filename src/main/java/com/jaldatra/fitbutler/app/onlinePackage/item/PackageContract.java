/*
 * Ties the package screen to its presenter; the screen calls checkProfile on buy and dealPackage
 * from onCheckCompletion, so a purchase passes through a profile check before the deal.
 */
package com.jaldatra.fitbutler.app.onlinePackage.item;

import com.jaldatra.fitbutler.ViewModel.PackageOrder;
import com.jaldatra.fitbutler.app.BaseView;
import com.jaldatra.fitbutler.app.choosePayment.InvoiceWriteSetting;
import com.jaldatra.fitbutler.app.contractProfile.ContractProfile;
import com.jaldatra.fitbutler.app.onlinePackage.CheckoutForm;
import com.jaldatra.fitbutler.app.onlinePackage.SystemPackageInfo;

import java.util.List;

public interface PackageContract {
    interface View extends BaseView {
        void showError(String message);

        void onCheckCompletion(ContractProfile profile);

        void onFetch(PackageOrder order);

        void onFetchInvoiceWriteSetting(InvoiceWriteSetting setting);

        void refresh(SystemPackageInfo info, List<String> paymentTypes, List<String> shareMembers);
    }

    interface Presenter {
        /**
         * packageGuid is the package id text the screen got from its Intent.
         */
        void checkProfile(String packageGuid);

        void dealPackage(CheckoutForm form);

        void fetchInvoiceWriteSetting();

        void loadPackage(String packageGuid);
    }
}
