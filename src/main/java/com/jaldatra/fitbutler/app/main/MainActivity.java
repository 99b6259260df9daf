/*
 * Home screen: each button starts its screen through a fixed Intent, and the unread notification
 * count is fetched once on create and written into a text view. The fetch callbacks switch to the
 * UI thread before touching any view. A failed or refused request shows its message in place of
 * the count.
 */
package com.jaldatra.fitbutler.app.main;

import android.content.Intent;
import android.os.Bundle;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.app.myBookings.MyBookingActivity;
import com.jaldatra.fitbutler.app.notificationCenter.UnreadNotificationCount;
import com.jaldatra.fitbutler.app.onlinePackage.list.PackagesActivity;
import com.jaldatra.fitbutler.app.relationships.list.RelationshipsActivity;
import com.jaldatra.fitbutler.app.schedule.ScheduleActivity;
import com.jaldatra.fitbutler.app.suspend.record.SuspendRecordsActivity;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.RemoteRepository;
import com.lzy.okgo.model.Response;

/** Home: the unread notification count and a button for each screen. */
public class MainActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.my_bookings, new Intent(this, MyBookingActivity.class));
        opens(R.id.schedule, new Intent(this, ScheduleActivity.class));
        // Opens the same screen as the next button; this one passes the classes type, and without
        // the extra PackagesActivity lists the add-value packages.
        opens(R.id.packages, new Intent(this, PackagesActivity.class)
                .putExtra(PackagesActivity.EXTRA_TYPE, APIParameter.CLASS_TYPE_CLASSES));
        opens(R.id.add_value_packages, new Intent(this, PackagesActivity.class));
        opens(R.id.relationships, new Intent(this, RelationshipsActivity.class));
        opens(R.id.suspend_records, new Intent(this, SuspendRecordsActivity.class));

        RemoteRepository.fetchUnreadNotificationCount().subscribe(
                response -> runOnUiThread(() -> {
                    APIResult<UnreadNotificationCount> result = ((Response<APIResult<UnreadNotificationCount>>) response).body();
                    // The callback hands an untyped response, hence the cast and the unchecked
                    // suppression; errorCode 0 shows the count, and any other code shows the
                    // server's message.
                    setText(R.id.unread_count, result.errorCode == 0 ? getString(R.string.unread_count, result.data.count) : result.message);
                }),
                error -> runOnUiThread(() -> setText(R.id.unread_count, ((Throwable) error).getMessage())));
    }

    private void opens(int buttonId, Intent intent) {
        // Every click starts the same Intent object built in onCreate.
        findViewById(buttonId).setOnClickListener(v -> startActivity(intent));
    }
}
