/*
 * One check-in: its time and its place, both as text.
 */
package com.jaldatra.fitbutler.app.membershipRecord;

public class CheckInRecordModel {
    public String check_in_time;
    public String location;
}
