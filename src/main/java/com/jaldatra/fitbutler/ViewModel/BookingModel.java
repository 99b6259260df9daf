/*
 * A member's booking: its id, its status text and the booked class.
 */
package com.jaldatra.fitbutler.ViewModel;

public class BookingModel {
    public int id;
    public String status;
    public ScheduleModel schedule;
}
