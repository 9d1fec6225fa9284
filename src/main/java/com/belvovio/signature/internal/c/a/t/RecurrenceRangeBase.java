/*
 * Holds a start date and a link to a RecurrencePatternBase, and delegates schedule and occurrence
 * computations to that pattern. setPattern must run before computeRange or getRecurrenceTimes,
 * because both dereference pattern. The start is kept as a DateTime2 and copied on every
 * package-level get and set, and the public accessors convert to and from java.util.Date.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.api.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.api.tasks.private_.ms.System.DateTime2;

import java.util.Date;

/**
 * Abstract base class for recurrence range specifications.
 */
public abstract class RecurrenceRangeBase {
    /**
     * Null until setPattern is called.
     */
    private RecurrencePatternBase pattern;
    private DateTime2 startValue = new DateTime2();

    protected RecurrenceRangeBase() {
    }

    final void setPattern(RecurrencePatternBase value) {
        pattern = value;
    }

    final CalendarCursor computeRange() {
        return pattern.computeSchedule();
    }

    abstract IGenericEnumerable<WorkUnit> getWorkUnits();

    public final Date getStart() {
        return DateTime2.toDate(getStartValue());
    }

    public final void setStart(Date value) {
        setStartValue(DateTime2.fromDate(value));
    }

    DateTime2 getStartValue() {
        return startValue.copy();
    }

    void setStartValue(DateTime2 value) {
        startValue = value.copy();
    }

    final OccurrenceTimes getRecurrenceTimes() {
        return pattern.computeOccurrenceTimes();
    }
}
