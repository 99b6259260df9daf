/*
 * One package's purchase screen, run through PackagePresenter. onCreate loads the package and the
 * invoice setting, and refresh fills in the details and a single-choice list of payment types. Buy
 * first asks for a profile check. onCheckCompletion starts the deal only when the profile is
 * complete and a payment type is checked, and the resulting order then appears through onFetch.
 */
package com.jaldatra.fitbutler.app.onlinePackage.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.PackageOrder;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.app.choosePayment.InvoiceWriteSetting;
import com.jaldatra.fitbutler.app.contractProfile.ContractProfile;
import com.jaldatra.fitbutler.app.onlinePackage.CheckoutForm;
import com.jaldatra.fitbutler.app.onlinePackage.SystemPackageInfo;

import java.util.List;

public class PackageActivity extends BaseActivity implements PackageContract.View {
    public static final String EXTRA_PACKAGE_ID = "package_id";
    private PackagePresenter mPresenter;
    private String mPackageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        mPresenter = new PackagePresenter(this, this);
        mPackageId = getIntent().getStringExtra(EXTRA_PACKAGE_ID);
        ((ListView) findViewById(R.id.payment_types)).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Buy starts with the profile check, never with the deal itself.
        findViewById(R.id.buy).setOnClickListener(v -> mPresenter.checkProfile(mPackageId));
        mPresenter.loadPackage(mPackageId);
        mPresenter.fetchInvoiceWriteSetting();
    }

    @Override
    public void showError(String message) {
        // Errors go out as type 2 messages.
        showMessage(message, 2);
    }

    @Override
    public void refresh(SystemPackageInfo info, List<String> paymentTypes, List<String> shareMembers) {
        setText(R.id.details, info.getName() + "  $" + info.price + "\n" + info.description);
        ListView list = findViewById(R.id.payment_types);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, paymentTypes));
        // The first type starts checked, so buying needs no extra tap when the list has types.
        list.setItemChecked(0, true);
        setText(R.id.share_members, getString(R.string.share_members, TextUtils.join(", ", shareMembers)));
    }

    @Override
    public void onCheckCompletion(ContractProfile profile) {
        ListView list = findViewById(R.id.payment_types);
        int position = list.getCheckedItemPosition();
        // The profile is checked first: an incomplete profile is reported even when no payment
        // type is picked.
        if (!profile.complete) {
            showMessage(getString(R.string.profile_missing, TextUtils.join(", ", profile.missing)), 2);
        } else if (position < 0) {
            showMessage(R.string.choose_payment_type, 2);
        } else {
            // The adapter holds the payment type strings, so the checked item is that text.
            mPresenter.dealPackage(new CheckoutForm(mPackageId, (String) list.getItemAtPosition(position)));
        }
    }

    @Override
    public void onFetch(PackageOrder order) {
        setText(R.id.order, getString(R.string.order_status, order.trade_no, order.amount, order.status));
    }

    @Override
    public void onFetchInvoiceWriteSetting(InvoiceWriteSetting setting) {
        setText(R.id.invoice, getString(R.string.invoice_setting, setting.type));
    }
}
