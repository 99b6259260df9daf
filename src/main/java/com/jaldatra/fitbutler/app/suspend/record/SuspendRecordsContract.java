/*
 * Splits the suspension records screen from its presenter: reload starts the fetch, and the view
 * receives the records and the memberships separately before it is told to refresh.
 */
package com.jaldatra.fitbutler.app.suspend.record;

import com.jaldatra.fitbutler.app.BaseView;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendRecord;

import java.util.List;

public interface SuspendRecordsContract {
    interface View extends BaseView {
        void onFetchRecords(List<SuspendRecord> records);

        void onFetchMemberships(List<Membership> memberships);

        /** Shows what arrived, once both lists are in. */
        void refresh();
    }

    interface Presenter {
        void reload();
    }
}
