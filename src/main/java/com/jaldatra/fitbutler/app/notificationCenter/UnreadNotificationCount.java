/*
 * Server answer holding how many notifications the member hasn't read.
 */
package com.jaldatra.fitbutler.app.notificationCenter;

public class UnreadNotificationCount {
    public int count;
}
