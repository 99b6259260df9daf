/*
 * Date arithmetic on the local calendar: the shortcuts add months or years to now with the time of
 * day kept, and getDateFrom does the work for them and for TimeFormat.
 */
package com.jaldatra.fitbutler.Helper;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    public static Date getNow() {
        return new Date();
    }

    public static Date getDateFromMonths(int months) {
        return getDateFrom(getNow(), Calendar.MONTH, months, 0);
    }

    public static Date getDateFromYears(int years) {
        return getDateFrom(getNow(), Calendar.YEAR, years, 0);
    }

    /**
     * Adds amount of the Calendar field to date. Edge 1 moves the result to 00:00:00 of its day,
     * edge 2 to 23:59:59; any other edge keeps the time.
     */
    public static Date getDateFrom(Date date, int field, int amount, int edge) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps to the end of a shorter month, so adding 1 month to the 31st lands
        // on that month's last day.
        calendar.add(field, amount);
        if (edge == 1 || edge == 2) {
            boolean end = edge == 2;
            calendar.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
            calendar.set(Calendar.MINUTE, end ? 59 : 0);
            calendar.set(Calendar.SECOND, end ? 59 : 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }
}
