/*
 * Lists packages through PackagesPresenter in one of two modes, picked from the Intent: the
 * add-value packages when no type is given, otherwise the packages of that type, optionally for
 * one coach. Only the second mode makes rows tappable, opening PackageActivity for the tapped
 * package's id. The invoice setting is fetched in both modes.
 */
package com.jaldatra.fitbutler.app.onlinePackage.list;

import android.content.Intent;
import android.os.Bundle;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.app.choosePayment.InvoiceWriteSetting;
import com.jaldatra.fitbutler.app.onlinePackage.SystemPackage;
import com.jaldatra.fitbutler.app.onlinePackage.item.PackageActivity;

import java.util.List;

/** The packages of one APIParameter.CLASS_TYPE_… type, or with no type the add-value packages. */
public class PackagesActivity extends BaseActivity implements PackagesContract.View {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_COACH_ID = "coach_id";
    /**
     * True when the Intent carries no type; decides the list's tap behaviour.
     */
    private boolean mAddValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        PackagesPresenter presenter = new PackagesPresenter(this, this);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        mAddValue = type == null;
        if (mAddValue) {
            setTitle(R.string.add_value_packages);
            presenter.loadAddValuePackages();
        } else {
            // A missing coach id extra reads as 0.
            presenter.loadPackages(type, getIntent().getIntExtra(EXTRA_COACH_ID, 0));
        }
        presenter.fetchInvoiceWriteSetting();
    }

    @Override
    public void refresh(List<? extends SystemPackage> packages) {
        // Add-value rows get no tap handler, so they only display.
        showList(R.id.packages, packages, p -> p.getName() + "  $" + p.price, mAddValue ? null
                : p -> startActivity(new Intent(this, PackageActivity.class).putExtra(PackageActivity.EXTRA_PACKAGE_ID, p.id)));
    }

    @Override
    public void onFetchInvoiceWriteSetting(InvoiceWriteSetting setting) {
        setText(R.id.invoice, getString(R.string.invoice_setting, setting.type));
    }
}
