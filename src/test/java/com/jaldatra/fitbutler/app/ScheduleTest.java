/*
 * Checks the week schedule: the member's bookings plus the classes marked by booking status, week
 * by week, for all coaches or one, signed in or out.
 */
package com.jaldatra.fitbutler.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.schedule.ScheduleActivity;
import com.jaldatra.fitbutler.common.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScheduleTest extends AppTestCase {
    private static ScheduleActivity open(int staffId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra(ScheduleActivity.EXTRA_STAFF_ID, staffId);
        return Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void bookingsThenTheLocationsClassesOfEachWeek() throws Exception {
        ScheduleActivity schedule = open(0);
        // Staff id 0 gives four classes this week and three bookings; booked rows start with a
        // bracketed status such as [reserved] or [cancel].
        await(() -> rows(schedule, R.id.classes) == 4);
        assertEquals(3, rows(schedule, R.id.bookings));
        assertTrue(row(schedule, R.id.classes, 0).matches("\\[reserved] .*  Morning Yoga, Coach Wu"));
        assertTrue(row(schedule, R.id.classes, 2).matches("\\[cancel] .*  Pilates, Coach Wu"));
        // A class with no booking has no bracket before its time.
        assertTrue(row(schedule, R.id.classes, 3).matches("[^\\[].*  Boxing, Coach Lee"));

        // Next moves to the following week: one class and one booking.
        schedule.findViewById(R.id.next).performClick();
        await(() -> rows(schedule, R.id.classes) == 1);
        assertEquals(1, rows(schedule, R.id.bookings));
        // The greedy pattern drops everything up to the last double space, leaving "class, coach".
        assertEquals("Evening Yoga, Coach Wu", row(schedule, R.id.classes, 0).replaceAll(".*  ", ""));
    }

    @Test
    public void oneCoachsClassesAndSignedOutClassesOnly() throws Exception {
        // Staff id 8 keeps only that coach's classes: two rows.
        ScheduleActivity coach = open(8);
        await(() -> rows(coach, R.id.classes) == 2);
        assertEquals("Spinning, Coach Lee", row(coach, R.id.classes, 0).replaceAll(".*  ", ""));

        // Signed out, all four classes still load but no bookings do.
        LoginManager.logout();
        ScheduleActivity signedOut = open(0);
        await(() -> rows(signedOut, R.id.classes) == 4);
        assertEquals(0, rows(signedOut, R.id.bookings));
    }
}
