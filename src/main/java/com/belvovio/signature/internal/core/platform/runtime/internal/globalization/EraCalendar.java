/*
 * Supplies a single-era calendar whose years run from 918 to 2050. It is backed by a static
 * month-length table and fixed minimum and maximum dates. Range queries return those static
 * bounds, year validation rejects anything outside that span, and month lengths are read by
 * offsetting the year into the table. Apart from the default year, all state is static and shared
 * by every instance.
 */
package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.c.a.i.internal.calendardata.CalendarTables;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public class EraCalendar extends CalendarBase
{
    public static int currentEra = 1;

    @Override
    public int setDate(DateTime2 dt)
    {
        // Only the tick range is checked. The returned era is always 1, since the calendar has
        // just one.
        super.checkRange(dt.getTicks());
        return 1;
    }

    @Override
    public int[] getEras()
    {
        int[] arr = { 1 };
        return arr;
    }

    @Override
    public DateTime2 getMaxDate()
    {
        return maxDate;
    }

    @Override
    public DateTime2 getMinDate()
    {
        return minDate;
    }

    @Override
    public int getDefaultYear()
    {
        // A value of -1 means unset, and the first call stores the fixed default.
        if (defaultYear == -1)
            defaultYear = 4362;
        return defaultYear;
    }

    @Override
    public int getEraCount()
    {
        return 1;
    }

    @Override
    public Object deepClone()
    {
        EraCalendar ec = new EraCalendar();
        // Only the default year is copied, because the date bounds and month table are static and
        // already shared.
        ec.setDefaultYear(getDefaultYear());
        return ec;
    }

    @Override
    int validateYear(int year, int era)
    {
        // Both era 0 and era 1 are accepted.
        if ( era != 0 && era != 1 )
            throw new ArgumentOutOfRangeException("era");
        if ( year < 918 || year > 2050 )
        	throw new ArgumentOutOfRangeException("year");
        return year;
    }

    @Override
    int adjustYear(int year, DateTime2 cur)
    {
    	return year;
    }

    @Override
    int getMonthLength(int year, int index)
    {
        if ( year < 918 || year > 2050 )
            throw new ArgumentOutOfRangeException("year");
		else
			return monthLengths[year - 918][index];
    }

    @Override
    int getMaxYear()
    {
        return 2050;
    }

    @Override
    DateTime2 getMaxDateRaw()
    {
    	return maxDate;
    }

    @Override
    int getMinYear()
    {
    	return 918;
    }

    @Override
    DateTime2 getMinDateRaw()
    {
    	return minDate;
    }

    static DateTime2 minDate = new DateTime2(918, 2, 14);
    static DateTime2 maxDate;
    private static final int monthLengths[][];

    static {
        // last tick of the final supported day
        DateTime2 temp = new DateTime2(2051, 2, 10, 23, 59, 59, 999);
        // The date is built at the last whole millisecond of the day, and the added ticks extend
        // it to the day's final tick.
        maxDate = new DateTime2(temp.getTicks() + 9999);
        monthLengths = CalendarTables.getYearTable();
    }
}
