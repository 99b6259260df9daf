/*
 * Shows the member's upcoming bookings and any waiting-list seat offers, through
 * MyBookingPresenter. Tapping a booking fetches its class details into a message. Tapping an offer
 * opens a dialog whose accept or decline button sends the offer's token, and any reply reloads the
 * whole screen.
 */
package com.jaldatra.fitbutler.app.myBookings;

import android.app.AlertDialog;
import android.os.Bundle;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.BookingModel;
import com.jaldatra.fitbutler.ViewModel.ScheduleInfoModel;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.common.LoginManager;

import java.util.List;

public class MyBookingActivity extends BaseActivity implements MyBookingContract.View {
    private MyBookingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        mPresenter = new MyBookingPresenter(this, this);
        reload();
    }

    private void reload() {
        mPresenter.load();
        // load already asks a signed-out member to sign in again.
        if (LoginManager.isLogin()) {
            mPresenter.fetchUpcoming();
        }
    }

    @Override
    public void onFetchWaitingNotifies(List<WaitingNotifyModel> notifies) {
        // Each tap builds a fresh dialog for that offer; both buttons pass its token to reply,
        // which answers through onReply.
        showList(R.id.offers, notifies, this::offer,
                n -> new AlertDialog.Builder(this)
                        .setMessage(offer(n))
                        .setPositiveButton(R.string.accept, (dialog, which) -> mPresenter.reply(n.token, true))
                        .setNegativeButton(R.string.decline, (dialog, which) -> mPresenter.reply(n.token, false))
                        .show());
    }

    private String offer(WaitingNotifyModel n) {
        return getString(R.string.offer_row, n.schedule.name, n.schedule.start_time, n.end_ts);
    }

    @Override
    public void onFetchUpcoming(List<BookingModel> bookings) {
        // Tapping a row looks up the booked class by its schedule id, and the answer arrives in
        // onFetchSchedule.
        showList(R.id.bookings, bookings, b -> b.schedule.start_time + "  " + b.schedule.name,
                b -> mPresenter.fetchSchedule(b.schedule.id));
    }

    @Override
    public void onFetchSchedule(ScheduleInfoModel schedule) {
        showMessage(getString(R.string.class_details, schedule.name, schedule.start_time, schedule.end_time,
                schedule.coach, schedule.description), 0);
    }

    @Override
    public void onReply(boolean accept) {
        // Reloads whether the offer was accepted or declined, so both lists show the server's new
        // state.
        reload();
    }
}
