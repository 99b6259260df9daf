/*
 * One past leave request as received, every field plain text.
 */
package com.jaldatra.fitbutler.app.suspend;

/** One leave: its days, reason and status. */
public class SuspendRecord {
    public String start_day;
    public String end_day;
    public String reason;
    public String status;
}
