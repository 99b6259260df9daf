/*
 * Pages through the class schedule one page at a time, optionally for one staff member. Each load
 * clears the booking statuses and asks SchedulePresenter for the page. refreshBookings records
 * each booked class's status and refreshSchedules marks classes with it, so the bookings must
 * arrive before the schedules for the marks to show.
 */
package com.jaldatra.fitbutler.app.schedule;

import android.os.Bundle;

import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.BookingModel;
import com.jaldatra.fitbutler.ViewModel.ScheduleModel;
import com.jaldatra.fitbutler.app.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleActivity extends BaseActivity implements ScheduleContract.View {
    public static final String EXTRA_STAFF_ID = "staff_id";
    private SchedulePresenter mPresenter;
    /**
     * Page index counted from today, never below 0.
     */
    private int mWeek;
    private int mStaffId;
    /** The member's booking status of each class on the page, by class id. */
    private final Map<Integer, String> mBooked = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        mPresenter = new SchedulePresenter(this, this);
        // 0 when the Intent carries no staff id.
        mStaffId = getIntent().getIntExtra(EXTRA_STAFF_ID, 0);
        findViewById(R.id.previous).setOnClickListener(v -> {
            if (mWeek > 0) {
                mWeek--;
                load();
            }
        });
        findViewById(R.id.next).setOnClickListener(v -> {
            mWeek++;
            load();
        });
        load();
    }

    private void load() {
        mBooked.clear();
        // The heading shows the page's first day: with mWeek 2 it is today plus 2 × DAYS_PER_PAGE
        // days.
        setText(R.id.week, getString(R.string.week_from, TimeFormat.getDateAfter(mWeek * SchedulePresenter.DAYS_PER_PAGE)));
        mPresenter.load(mWeek, mStaffId);
    }

    @Override
    public void refreshBookings(List<BookingModel> bookings) {
        // A later booking for the same class overwrites the earlier status.
        bookings.forEach(b -> mBooked.put(b.schedule.id, b.status));
        showList(R.id.bookings, bookings, b -> "[" + b.status + "] " + b.schedule.start_time + "  " + b.schedule.name, null);
    }

    @Override
    public void refreshSchedules(List<ScheduleModel> schedules) {
        showList(R.id.classes, schedules, s -> (mBooked.containsKey(s.id) ? "[" + mBooked.get(s.id) + "] " : "")
                + s.start_time + "  " + s.name + ", " + s.coach, null);
    }
}
