/*
 * Describes a named work week: a from/to date range, a name of at most 255 characters, and a
 * collection of week days created empty at construction. The collection can't be replaced from
 * outside, so days are added through the object that getWeekDays returns.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.DateTime2;

import java.util.Date;

public class WorkWeek {
    private DateTime2 fromDate;
    private DateTime2 toDate;
    private String name;
    private WeekDayCollection weekDays;

    public WorkWeek() {
        fromDate = new DateTime2();
        toDate = new DateTime2();
        setWeekDays(new WeekDayCollection());
    }

    public final Date getFromDate() {
        return DateTime2.toDate(getFromDateTime());
    }

    public final void setFromDate(Date value) {
        setFromDateTime(DateTime2.fromDate(value));
    }

    DateTime2 getFromDateTime() {
        return fromDate.copy();
    }

    void setFromDateTime(DateTime2 value) {
        fromDate = value.copy();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        // Null is accepted. A name of 255 characters passes; 256 or more throws ArgumentException
        // and leaves the old name in place.
        if ((value != null) && value.length() > 255) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        name = value;
    }

    public final Date getToDate() {
        return DateTime2.toDate(getToDateTime());
    }

    public final void setToDate(Date value) {
        setToDateTime(DateTime2.fromDate(value));
    }

    DateTime2 getToDateTime() {
        return toDate.copy();
    }

    void setToDateTime(DateTime2 value) {
        toDate = value.copy();
    }

    public final WeekDayCollection getWeekDays() {
        // Returns the live collection, not a snapshot, so changes made through it alter this week.
        return weekDays;
    }

    private void setWeekDays(WeekDayCollection value) {
        weekDays = value;
    }
}
