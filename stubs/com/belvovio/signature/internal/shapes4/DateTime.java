// Stand-in for the spreadsheet engine's DateTime (internal.shapes4), the point in time that the
// engine's digital signatures and document properties take and give, on java.util.Date.
package com.belvovio.signature.internal.shapes4;

import java.util.Date;

/** A point in time, to the millisecond. */
public final class DateTime {
    private final long millis;

    /** The point in time of a java.util.Date. */
    public DateTime(Date date) {
        this.millis = date == null ? 0L : date.getTime();
    }

    /** This point in time as a new java.util.Date. */
    public Date toDate() {
        return new Date(millis);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTime && ((DateTime) obj).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return toDate().toString();
    }
}
