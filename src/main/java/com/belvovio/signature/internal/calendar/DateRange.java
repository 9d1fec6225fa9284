package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeInterval;

// 
// Holds a start date, an end date and a time interval.
// 
public class DateRange {

    private DateHelper start;
    private DateHelper end;
    TimeInterval delta;

    // Construct a new instance with the given start and end dates and interval.
    public DateRange(DateHelper start, DateHelper end, TimeInterval delta) {
        // All three values are required; the references are stored without copying.
        if (null == start) {
            throw new NullPointerException("'start' was null.");
        } else if (null == end) {
            throw new NullPointerException("'end' was null.");
        } else if (null == delta) {
            throw new NullPointerException("'delta' was null.");
        }

        this.start = start;
        this.end = end;
        this.delta = delta;
    }

    // the beginning of the range.
    public DateHelper getStart() {
        return start;
    }

    // the end of the range.
    public DateHelper getEnd() {
        return end;
    }

    // the interval of the range.
    public TimeInterval getDelta() {
        return delta;
    }
}
