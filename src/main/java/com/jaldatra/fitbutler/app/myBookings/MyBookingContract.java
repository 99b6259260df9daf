/*
 * Pairs the booking screen with its presenter: the screen calls load, the fetch methods and reply,
 * and takes back the bookings, class details, offers and reply outcome through the View callbacks.
 */
package com.jaldatra.fitbutler.app.myBookings;

import com.jaldatra.fitbutler.ViewModel.BookingModel;
import com.jaldatra.fitbutler.ViewModel.ScheduleInfoModel;
import com.jaldatra.fitbutler.app.BaseView;

import java.util.List;

public interface MyBookingContract {
    interface View extends BaseView {
        void onFetchSchedule(ScheduleInfoModel schedule);

        void onFetchUpcoming(List<BookingModel> bookings);

        void onFetchWaitingNotifies(List<WaitingNotifyModel> notifies);

        void onReply(boolean accept);
    }

    interface Presenter {
        void fetchSchedule(int scheduleId);

        void fetchUpcoming();

        void fetchWaitingNotifies();

        void load();

        /**
         * answerId takes the offer's token, as the booking screen passes it.
         */
        void reply(String answerId, boolean accept);
    }
}
