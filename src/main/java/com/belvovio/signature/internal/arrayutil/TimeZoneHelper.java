package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.ext.lib.core.internal.lang.HelperClass;

import java.util.TimeZone;

/**
 * The helper class for java.util.TimeZone offsets
 *
 */
@HelperClass
public final class TimeZoneHelper {
    /**
     * Returns the offset of the local time from GMT at the specified time
     *
     * @param tZone the time zone
     * @param date a DateTimeValue at which to compute the offset
     * @return the offset in milliseconds, zero if the date's kind is 1
     */
    public static TimeSpan getOffset(TimeZone tZone, DateTimeValue date){
        // A null zone throws NullReferenceException2, and a null date fails at getKind.
        if (tZone == null)
            throw new NullReferenceException2();

        // For kind 1 the offset is zero whatever the zone; otherwise TimeZone.getOffset includes
        // daylight saving at that instant.
        return TimeSpan.fromMilliseconds(date.getKind() == 1 ? 0 : tZone.getOffset(date.getTimeInMillis()));
    }
}
