/*
 * View callbacks for a page's bookings and classes; the Presenter interface declares nothing, and
 * the screen calls SchedulePresenter.load directly.
 */
package com.jaldatra.fitbutler.app.schedule;

import com.jaldatra.fitbutler.ViewModel.BookingModel;
import com.jaldatra.fitbutler.ViewModel.ScheduleModel;
import com.jaldatra.fitbutler.app.BaseView;

import java.util.List;

public interface ScheduleContract {
    interface View extends BaseView {
        void refreshBookings(List<BookingModel> bookings);

        void refreshSchedules(List<ScheduleModel> schedules);
    }

    interface Presenter {
    }
}
