/*
 * Adds the description shown in the booking screen's class details.
 */
package com.jaldatra.fitbutler.ViewModel;

/** A class with its details. */
public class ScheduleInfoModel extends ScheduleModel {
    public String description;
}
