/*
 * Ties the package list screen to its presenter: the screen calls one of the two load methods and
 * fetchInvoiceWriteSetting, and takes back packages of any SystemPackage subtype and the invoice
 * setting.
 */
package com.jaldatra.fitbutler.app.onlinePackage.list;

import com.jaldatra.fitbutler.app.BaseView;
import com.jaldatra.fitbutler.app.choosePayment.InvoiceWriteSetting;
import com.jaldatra.fitbutler.app.onlinePackage.SystemPackage;

import java.util.List;

public interface PackagesContract {
    interface View extends BaseView {
        void onFetchInvoiceWriteSetting(InvoiceWriteSetting setting);

        /** Takes the system packages and the add-value packages alike. */
        void refresh(List<? extends SystemPackage> packages);
    }

    interface Presenter {
        void fetchInvoiceWriteSetting();

        void loadPackages(String type, int coachId);

        void loadAddValuePackages();
    }
}
