/*
 * Turns Dates into text and back with the yyyy-MM-dd HH:mm:ss pattern under Locale.US, and names
 * days relative to today through DateHelper.
 */
package com.jaldatra.fitbutler.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        return format(date, DATE_TIME);
    }

    public static String format(Date date, String pattern) {
        // A new formatter per call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getNowStr() {
        return format(new Date());
    }

    /** The day that many days from today, as yyyy-MM-dd. */
    public static String getDateAfter(int days) {
        return format(DateHelper.getDateFrom(new Date(), Calendar.DATE, days, 0), "yyyy-MM-dd");
    }

    /** Reads a yyyy-MM-dd HH:mm:ss time. */
    public static Date parse(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(time);
        } catch (ParseException e) {
            // Rethrown unchecked, so callers such as Membership.getEffectiveDate need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }
}
