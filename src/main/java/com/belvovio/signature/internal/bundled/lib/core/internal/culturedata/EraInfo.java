/*
 * Holds one era's settings for a calendar: its id, the offset between era years and Gregorian
 * years, its allowed year range, and the tick count of its first day.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.culturedata;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;

public final class EraInfo
{
    public int eraId;
    public int yearOffset;
    public int minYear;
    public int maxYear;
    public long startTicks;

    /**
     * The start date becomes a tick count once here, so era lookups elsewhere are plain long
     * comparisons against the date being tested.
     */
    EraInfo(int eraID, int startYear, int startMonth, int startDay, int yearOffset, int minYear, int maxYear) 
	{
        this.eraId = eraID;
        this.yearOffset = yearOffset;
        this.minYear = minYear;
        this.maxYear = maxYear;
        startTicks = (new DateTimeValue(startYear, startMonth, startDay)).getTicks();
    }
}
