/*
 * Does proleptic Gregorian calendar arithmetic on tick counts, at ten million ticks per second,
 * counted from day 0 = 0001-01-01. Dates are split into year, month and day by getDatePart, and
 * rebuilt by dateToTicks and timeToTicks. The EraInfo table maps an era year to a Gregorian year
 * by adding yearOffset, and picks the era for a date by the first entry whose startTicks is at or
 * before it. The table must be non-empty and ordered from latest start to earliest. Every
 * tick-based entry point goes through validateTicks, which checks against the CalendarInfo's
 * supported bounds.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.culturedata;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CalendarInfo;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CalendarProvider;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public final class GregorianCalendarImpl
{
    CalendarInfo calendarInfo;
    DateTimeValue ticksValue;
    int minYear;
    int maxYear;
    EraInfo[] eras;

    /**
     * 86,400 seconds times ten million ticks per second.
     */
    private final long ticksPerDay = 864000000000l;

    /**
     * getEras fills this lazily with era ids, in table order.
     */
    int[] monthDaysCache;

    public int[] getEras() 
	{
        if (monthDaysCache == null)
		{
            monthDaysCache = new int[eras.length];

            for (int i = 0; i < eras.length; i++)
			{
                monthDaysCache[i] = eras[i].eraId;
            }
        }

        // A copy is returned so callers cannot change the cached ids.
        return (int[])monthDaysCache.clone();
    }

	public int getMaxYear() { return maxYear; }

    public GregorianCalendarImpl(CalendarInfo calendarInfo, EraInfo[] eras) 
	{
        this.calendarInfo = calendarInfo;
        this.eras = eras;

        this.ticksValue = this.calendarInfo.getMinSupportedDateTime();

        // The constructor reads the year limits from eras[0], so an empty era array fails here.
        this.maxYear = this.eras[0].maxYear;
        this.minYear = this.eras[0].minYear;
    }

    public DateTimeValue addMonths(DateTimeValue time, int months) 
	{
        // 120,000 months is 10,000 years, the full span of years 1 to 9999.
        if (months < -120000 || months > 120000) 
		{
            throw new ArgumentOutOfRangeException2("months");
        }

        validateTicks(time.getTicks());

        int addMonth = months;
        int y = getDatePart(time.getTicks(), 0);
        int m = getDatePart(time.getTicks(), 2);
        int d = getDatePart(time.getTicks(), 3);

        // n is the zero-based month count from January of year y after the shift. For example,
        // March (m=3) plus 11 gives n=13, which becomes February of y+1.
        int n = m - 1 + addMonth;
        if (n >= 0) 
		{
            m = n % 12 + 1;
            y = y + n / 12;
        } 
		else 
		{
            // For negative n, the offsets round toward the earlier year. n=-1 gives m=12 and y-1,
            // and n=-13 gives m=12 and y-2.
            m = 12 + (n + 1) % 12;
            y = y + (n - 11) / 12;
        }

        int[] daysToMonth = (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) ? CalendarTables.daysBeforeMonthLeap : CalendarTables.daysBeforeMonth;
        int days = daysToMonth[m] - daysToMonth[m - 1];
        // The day is clamped to the target month's length. Jan 31 plus one month in a common year
        // gives Feb 28.
        if (d > days) d = days;

        // The remainder of ticks per day keeps the original time of day.
        long ticks = dateToTicks(y, m, d) + (time.getTicks() % ticksPerDay);
        CalendarTables.validate(ticks, calendarInfo.getMinSupportedDateTime(), calendarInfo.getMaxSupportedDateTime());
        return new DateTimeValue(ticks);
    }

    public DateTimeValue addYears(DateTimeValue time, int years) 
	{
        return addMonths(time, years * 12);
    }

    public int getDayOfMonth(DateTimeValue time) 
	{
        return getDatePart(time.getTicks(), 3);
    }

    public int getDayOfWeek(DateTimeValue time) 
	{
        validateTicks(time.getTicks());
        // Day index 0 (0001-01-01) gives 1, and each later day steps the result round 0..6.
        return (int)((time.getTicks() / ticksPerDay + 1) % 7);
    }

    public int getDayOfYear(DateTimeValue time) 
	{
        return getDatePart(time.getTicks(), 1);
    }

    public int getDaysInMonth(int year, int month, int era) 
	{
        year = toGregorianYear(year, era);
        if (month < 1 || month > 12) 
		{
            throw new ArgumentOutOfRangeException2("month");
        }
        int[] daysToMonth = (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? CalendarTables.daysBeforeMonthLeap : CalendarTables.daysBeforeMonth;
        return daysToMonth[month] - daysToMonth[month - 1];
    }

    public int getDaysInYear(int year, int era) 
	{
        year = toGregorianYear(year, era);
        return ((year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 366 : 365);
    }

    public int getEra(DateTimeValue time) 
	{
        long ticks = time.getTicks();
        // The first era whose start is at or before the date wins, which needs the latest-first
        // ordering of the table.
        for (int i = 0; i < eras.length; i++) 
		{
            if (ticks >= eras[i].startTicks) 
			{
                return eras[i].eraId;
            }
        }

        throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_Era");
    }

    public int toGregorianYear(int year, int era) 
	{
        if (year < 0) 
		{
            throw new ArgumentOutOfRangeException2("year");
        }

        // era 0 stands for the current era
        if (era == 0) 
		{
            era = calendarInfo.getCurrentEra();
        }

        for (int i = 0; i < eras.length; i++) 
		{
            if (era == eras[i].eraId) 
			{
                if (year < eras[i].minYear || year > eras[i].maxYear) 
				{
                    throw new ArgumentOutOfRangeException2("year");
                }

                // Era years convert by a fixed offset. With yearOffset 1988, era year 5 is
                // Gregorian 1993.
                return eras[i].yearOffset + year;
            }
        }

        throw new ArgumentOutOfRangeException2("era");
    }

    @SuppressWarnings("SameReturnValue")
    public int getLeapMonth(int year, int era) 
	{
        // The converted year is not used here. The call checks the year and era and throws if they
        // are invalid.
        year = toGregorianYear(year, era);
        return (0);
    }

    public int getMonth(DateTimeValue time) 
	{
        return getDatePart(time.getTicks(), 2);
    }

    @SuppressWarnings("SameReturnValue")
    public int getMonthsInYear(int year, int era) 
	{
        // Called only for its range checks. The month count is always 12.
        year = toGregorianYear(year, era);
        return (12);
    }

    public int getWeekOfYear(DateTimeValue time, int rule, int firstDayOfWeek) 
	{
        validateTicks(time.getTicks());

        CalendarProvider formatFactory = CalendarProvider.getInstance();
        // Week numbering is left to the shared CalendarProvider instance, after the range check.
        return formatFactory.getWeekOfYear(time, rule, firstDayOfWeek);
    }

    public int getYearOfEra(DateTimeValue time) 
	{
        long ticks = time.getTicks();
        int y = getDatePart(ticks, 0);
        // Uses the same era choice as getEra, then takes the era's offset off the Gregorian year.
        for (int i = 0; i < eras.length; i++) 
		{
            if (ticks >= eras[i].startTicks) 
			{
                return (y - eras[i].yearOffset);
            }
        }

        throw new ArgumentException2("Argument_NoEra");
    }

    public int toEraYear(int year, DateTimeValue time) 
	{
        long ticks = time.getTicks();
        for (int i = 0; i < eras.length; i++) 
		{
            if (ticks >= eras[i].startTicks) 
			{
                // The date only selects the era. The given year, not the date's year, is shifted
                // by that era's offset.
                return year - eras[i].yearOffset;
            }
        }
        
		throw new ArgumentException2("Argument_NoEra");
    }

    @SuppressWarnings("SameReturnValue")
    public boolean isValidDate(int year, int month, int day, int era) 
	{
        if (day < 1 || day > getDaysInMonth(year, month, era))
            throw new ArgumentOutOfRangeException2("day");          

        if (!isLeapYear(year, era)) return false;
        return month == 2 && day == 29;
    }

    public boolean isLeapMonth(int year, int month, int era) 
	{
        year = toGregorianYear(year, era);
        if (month < 1 || month > 12)
		{
            throw new ArgumentOutOfRangeException2("month");
        }

        return false;
    }

    public boolean isLeapYear(int year, int era) 
	{
        year = toGregorianYear(year, era);
        // A year is leap if it divides by 4, except centuries, which must divide by 400. So 1900
        // is not leap and 2000 is.
        if (year % 4 != 0) 
		{
            return (false);
        }
        if (year % 100 == 0) 
		{
            return year % 400 == 0;
        }
        return (true);
    }

	public boolean isValidYear(int year, int era)
	{
		// Does the same era lookup and range test as toGregorianYear, but returns false where that
		// method throws.
		if (year < 0) return false;
		if (era == 0) era = calendarInfo.getCurrentEra();
		for (int i = 0; i < eras.length; i++)
		{
			if (era == eras[i].eraId)
			{
				if (year < eras[i].minYear || year > eras[i].maxYear)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		return false;
	}

    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) 
	{
        // Date and time are validated separately, then the combined tick count is checked against
        // the supported range.
        long ticks = dateToTicks(toGregorianYear(year, era), month, day) + timeToTicks(hour, minute, second, millisecond);
        validateTicks(ticks);
        return new DateTimeValue(ticks);
    }

    public int getFullYear(int year, int era) 
	{
        if (year < 0) 
		{
            throw new ArgumentOutOfRangeException2("year");
        }

        if (year < 100) 
		{
            int y = year % 100;
            int c = era / 100 - ((y > era % 100) ? 1 : 0);
            year = c * 100 + y;
        }
        else if (year < minYear || year > maxYear) 
		{
            throw new ArgumentOutOfRangeException2("year");
        }
            
        return year;
    }

    static long timeToTicks(int hour, int minute, int second, int millisecond) 
	{
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) 
		{
            throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadHourMinuteSecond");
        }

        if (millisecond < 0 || millisecond >= 1000) 
		{
            throw new ArgumentOutOfRangeException2("millisecond");
        }

        // One millisecond is 10,000 ticks.
        return (hmsToTicks(hour, minute, second) + millisecond * 10000L);
    }

    static long hmsToTicks(int hour, int minute, int second) 
	{
        long seconds = hour * 3600L + minute * 60L + second;
        // The limit is Long.MAX_VALUE divided by ten million, so seconds times ten million cannot
        // overflow a long.
        if (seconds > 922337203685l || seconds < -922337203685l) 
		{
            throw new ArgumentOutOfRangeException2("Overflow_TimeSpanTooLong");
        }

        return (seconds * 10000000);
    }

    static long dateToTicks(int year, int month, int day) 
	{
        // Days become ticks at 864,000,000,000 per day.
        return (dateToDays(year, month, day) * 864000000000l);
    }

    static long dateToDays(int year, int month, int day) 
	{
        if (year < 1 || year > 9999 || month < 1 || month > 12) 
		{
            throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadYearMonthDay");
        }

        int[] daysToMonth = (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? CalendarTables.daysBeforeMonthLeap : CalendarTables.daysBeforeMonth;
        if (day < 1 || day > daysToMonth[month] - daysToMonth[month - 1]) 
		{
            throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadYearMonthDay");
        }

        int y = year - 1;
        // Counts the days in whole prior years, adding leap days by the 4/100/400 rule. Year 2,
        // Jan 1 gives y=1: 365 + 0 - 0 + 0 + 0 + 1 - 1 = 365.
        return y * 365 + y / 4 - y / 100 + y / 400 + daysToMonth[month - 1] + day - 1;
    }

    // part: 0 = year, 1 = day of year, 2 = month, otherwise day of month
    int getDatePart(long ticks, int part) 
	{
        validateTicks(ticks);
        // n is the day count since 0001-01-01. It is split into 400-year (146,097 days), 100-year
        // (36,524), 4-year (1,461) and single-year (365) blocks.
        int n = (int)(ticks / ticksPerDay);
        int y400 = n / 146097;
        n -= y400 * 146097;
        int y100 = n / 36524;
        // Only the last day of a 400-year cycle divides to 4 centuries. It belongs to the fourth
        // century, whose leap day makes it one day longer.
        if (y100 == 4) y100 = 3;
        n -= y100 * 36524;
        int y4 = n / 1461;
        n -= y4 * 1461;
        int y1 = n / 365;
        // The same fix for the last day of a leap year. n=1460 gives 4, clamped to 3, which is
        // year 4, day 366.
        if (y1 == 4) y1 = 3;
        if (part == 0) 
		{
            return (y400 * 400 + y100 * 100 + y4 * 4 + y1 + 1);
        }

        n -= y1 * 365;
        if (part == 1) 
		{
            return (n + 1);
        }

        // Only the fourth year of a 4-year block is leap, and not in a century's 25th block unless
        // it is the 400-year century.
        int[] daysToMonth = (y1 == 3 && (y4 != 24 || y100 == 3)) ? CalendarTables.daysBeforeMonthLeap : CalendarTables.daysBeforeMonth;
        // n/64 never exceeds the month being sought, so the loop only steps forward to the first
        // month whose cumulative day count passes n.
        int m = n >> 6;
        while (n >= daysToMonth[m]) m++;
        if (part == 2) 
		{
            return (m);
        }
        return (n - daysToMonth[m - 1] + 1);
    }

    void validateTicks(long ticks) 
	{
        CalendarTables.validate(ticks, calendarInfo.getMinSupportedDateTime(), calendarInfo.getMaxSupportedDateTime());
    }

}
