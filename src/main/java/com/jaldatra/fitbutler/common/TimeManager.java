/*
 * Returns the current time as a new Date on every call.
 */
package com.jaldatra.fitbutler.common;

import java.util.Date;

public class TimeManager {
    public static Date getDateNow() {
        return new Date();
    }
}
