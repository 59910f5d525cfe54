/*
 * Serializable event carrying a date-time string and an int schedule flag; the date and time
 * accessors split that string on spaces.
 */
package com.zenberel.fixboxmaster.bean;

import java.io.Serializable;

public class DateTimeEvent implements Serializable {

    private String dateAndTime;

    private int isSchedule;

    public int isSchedule() {
        return this.isSchedule;
    }

    public void setSchedule(int isSchedule) {
        this.isSchedule = isSchedule;
    }

    public DateTimeEvent(String dateAndTime, int isSchedule) {
        this.dateAndTime = dateAndTime;
        this.isSchedule = isSchedule;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    /**
     * Returns the text before the first space: for "A B" it returns "A"; a null dateAndTime throws
     * NullPointerException.
     */
    public String toDateString() {
        return dateAndTime.split(" ")[0];
    }

    /**
     * Needs at least one space: for "A B" it returns "B", but with no space the split has one
     * element and index 1 throws ArrayIndexOutOfBoundsException.
     */
    public String toTimeString() {
        return dateAndTime.split(" ")[1];
    }

    @Override
    public String toString() {
        return dateAndTime;
    }
}
