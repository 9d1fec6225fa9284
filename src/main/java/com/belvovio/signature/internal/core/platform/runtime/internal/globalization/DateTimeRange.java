package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.TimeOffset;

/**
 * Represents time zone offset transitions by a time period.
 */
public class DateTimeRange {
    /**
     * start and end have no setters. delta is package-private and not final, so code in this
     * package can read or reassign it directly.
     */
    private DateTime2 start;
    private DateTime2 end;
    TimeOffset delta;

    /**
     * Initializes a new instance of the <see cref="DateTimeRange"/> class.
     *
     * @param start The start date and time, expressed in Coordinated Universal Time (UTC).
     * @param end   The end date and time, expressed in UTC.
     * @param delta The time offset from UTC.
     */
    public DateTimeRange(DateTime2 start, DateTime2 end, TimeOffset delta) {
        // Arguments are checked in the order start, end, delta, and the first null one is named in
        // the message. Nothing requires start to come before end.
        if (start == null) {
            throw new NullPointerException("'start' was null.");
        } else if (end == null) {
            throw new NullPointerException("'end' was null.");
        } else if (delta == null) {
            throw new NullPointerException("'delta' was null.");
        } else {
            this.start = start;
            this.end = end;
            this.delta = delta;
        }
    }

    /**
     * Gets the start date and time, expressed in Coordinated Universal Time (UTC).
     *
     * @return The start date and time, expressed in UTC.
     */
    public DateTime2 getStart() {
        return this.start;
    }

    /**
     * Gets the end date and time, expressed in Coordinated Universal Time (UTC).
     *
     * @return The end date and time, expressed in UTC.
     */
    public DateTime2 getEnd() {
        return this.end;
    }

    /**
     * Gets the time offset from UTC.
     *
     * @return The time offset from UTC.
     */
    public TimeOffset getDelta() {
        return this.delta;
    }
}
