/*
 * One text field; TimeFormat.parse reads text in this form into a Date.
 */
package com.jaldatra.fitbutler.ViewModel;

/** The server's clock, as yyyy-MM-dd HH:mm:ss. */
public class ServerTime {
    public String time;
}
