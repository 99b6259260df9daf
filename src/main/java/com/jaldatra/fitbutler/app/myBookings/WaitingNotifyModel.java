/*
 * One waiting-list offer as received: the class, its deadline text and the token used to answer
 * it.
 */
package com.jaldatra.fitbutler.app.myBookings;

import com.jaldatra.fitbutler.ViewModel.ScheduleModel;

/** A seat offered from the waiting list, open until end_ts; token answers it. */
public class WaitingNotifyModel {
    public String token;
    public String end_ts;
    public ScheduleModel schedule;
}
