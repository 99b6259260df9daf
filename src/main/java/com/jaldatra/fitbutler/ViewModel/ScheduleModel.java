/*
 * Start and end times are kept as text and shown as received.
 */
package com.jaldatra.fitbutler.ViewModel;

/** One class on the schedule. */
public class ScheduleModel {
    public int id;
    public String name;
    public String coach;
    public String start_time;
    public String end_time;
}
