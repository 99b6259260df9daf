/*
 * Lists the member's suspension requests and offers a button that opens the request form. The
 * presenter is built once and asked to reload on every resume. The records and memberships it
 * hands back are stored here, and refresh then draws the stored records, so both lists must arrive
 * before refresh is called.
 */
package com.jaldatra.fitbutler.app.suspend.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendRecord;
import com.jaldatra.fitbutler.app.suspend.form.SuspendFormActivity;

import java.util.ArrayList;
import java.util.List;

public class SuspendRecordsActivity extends BaseActivity implements SuspendRecordsContract.View {
    private SuspendRecordsPresenter mPresenter;
    private List<SuspendRecord> mRecords = new ArrayList<>();
    /**
     * Kept as an ArrayList, which is Serializable, so it can go into the form's Intent extra as
     * is.
     */
    private ArrayList<Membership> mMemberships = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_records);
        mPresenter = new SuspendRecordsPresenter(this, this);
        View newRequest = findViewById(R.id.new_request);
        // The button shows only when the suspend_online boolean resource is true; otherwise it
        // takes no space.
        newRequest.setVisibility(getResources().getBoolean(R.bool.suspend_online) ? View.VISIBLE : View.GONE);
        // The lambda reads mMemberships at click time, so a tap before the first fetch sends an
        // empty list.
        newRequest.setOnClickListener(v -> startActivity(new Intent(this, SuspendFormActivity.class)
                .putExtra(SuspendFormActivity.EXTRA_MEMBERSHIPS, mMemberships)));
    }

    /** Loads when shown, and again on return from the request form. */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.reload();
    }

    @Override
    public void onFetchRecords(List<SuspendRecord> records) {
        mRecords = records;
    }

    @Override
    public void onFetchMemberships(List<Membership> memberships) {
        // Copied into a new ArrayList, which also gives the type the Intent extra needs.
        mMemberships = new ArrayList<>(memberships);
    }

    @Override
    public void refresh() {
        // Each row reads like "start to end  reason (status)", with two spaces before the reason.
        showList(R.id.records, mRecords, r -> r.start_day + " to " + r.end_day + "  " + r.reason + " (" + r.status + ")", null);
    }
}
