/*
 * Holds a from and a to date-time together with a working span that is stored on its own and never
 * derived from the dates. A unit built from two dates alone keeps the new TimeSpan2 value until
 * working hours are set. The public Date and hour accessors convert through DateTime2 and
 * TimeSpan2 to and from the internal fields.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.TimeSpan2;

import java.util.Date;

public class WorkUnit {

    private DateTime2 fromDate;
    private DateTime2 toDate;
    private TimeSpan2 workingSpan;

    public WorkUnit(Date from, Date to) {
        this(DateTime2.fromDate(from), DateTime2.fromDate(to));
    }

    WorkUnit(DateTime2 from, DateTime2 to) {
        // The fields get initial values before the setters run, and the setters then replace them
        // with copies of the arguments.
        fromDate = new DateTime2();
        toDate = new DateTime2();
        workingSpan = new TimeSpan2();
        setFromDateTime(from.copy());
        setToDateTime(to.copy());
    }

    WorkUnit(DateTime2 from, DateTime2 to, TimeSpan2 workingSpan) {
        this(from.copy(), to.copy());
        // Replaces the initial span left by the two-argument constructor.
        setWorkingSpan(workingSpan.copy());
    }

    public final Date getFrom() {
        return DateTime2.toDate(getFromDateTime());
    }

    public void setFrom(Date value) {
        setFromDateTime(DateTime2.fromDate(value));
    }

    DateTime2 getFromDateTime() {
        return fromDate.copy();
    }

    void setFromDateTime(DateTime2 value) {
        fromDate = value.copy();
    }

    public final Date getTo() {
        return DateTime2.toDate(getToDateTime());
    }

    public final void setTo(Date value) {
        setToDateTime(DateTime2.fromDate(value));
    }

    DateTime2 getToDateTime() {
        return toDate.copy();
    }

    void setToDateTime(DateTime2 value) {
        toDate = value.copy();
    }

    public final double getWorkingHours() {
        return TimeSpan2.toHours(getWorkingSpan());
    }

    /**
     * Stored as a TimeSpan2 built by fromHours and read back through toHours.
     */
    public final void setWorkingHours(double value) {
        setWorkingSpan(TimeSpan2.fromHours(value));
    }

    TimeSpan2 getWorkingSpan() {
        return workingSpan.copy();
    }

    void setWorkingSpan(TimeSpan2 value) {
        workingSpan = value.copy();
    }
}
