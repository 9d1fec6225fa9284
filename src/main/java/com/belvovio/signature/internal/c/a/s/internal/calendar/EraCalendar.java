/*
 * Converts between tick counts and year, month and day for a calendar split into eras, where each
 * era shifts the year by its own offset. Ticks become a day count, and getDatePart splits that
 * count into 400-, 100-, 4- and 1-year cycles. toDateTime runs the other way through
 * toAbsoluteYear, dateToDays and timeToTicks. Era lookups scan the eras array in order, and the
 * wrapped calendar supplies the supported tick range and the current era.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendar;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.Calendar2;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;

public final class EraCalendar
{
	DateTime2 timeBase;
	int[] eraIds;
	int minYear;
	int maxYear = 9999;
	Calendar2 calendar;
	Era[] eras;
	private final long ticksPerDay = 864000000000L;

	/**
	 * Builds the era id array once from eras and returns a clone, so callers cannot alter the
	 * cached copy.
	 */
	public int[] getEras()
	{
		if (eraIds == null)
		{
			eraIds = new int[eras.length];
			for (int i = 0; i < eras.length; i++)
			{
				eraIds[i] = eras[i].eraValue;
			}
		}
		return (int[])eraIds.clone();
	}

	public int getMaxYear()
	{
		return maxYear;
	}

	/**
	 * The first era supplies minYear and maxYear, so eras must hold at least one entry.
	 */
	public EraCalendar(Calendar2 calendar, Era[] eras)
	{
		this.calendar = calendar;
		this.eras = eras;
		timeBase = this.calendar.getMinSupportedDateTime();

		maxYear = this.eras[0].maxEraYear;
		minYear = this.eras[0].minEraYear;
	}

	public int getYear(DateTime2 date)
	{
		return getYearOfEra(date);
	}

	public int getDayOfMonth(DateTime2 date)
	{
		return getDatePart(date.getTicks(), 3);
	}

	/**
	 * Counts whole days from tick zero and adds one before taking mod 7, so day 0 yields 1 and day
	 * 6 yields 0.
	 */
	public int getDayOfWeek(DateTime2 date)
	{
		checkTicks(date.getTicks());
		return (int)(((date.getTicks() / ticksPerDay) + 1) % 7);
	}

	/**
	 * Returns the first era whose start is at or before the date, so the array must run from the
	 * latest start to the earliest; a date before every start fails.
	 */
	public int getEra(DateTime2 date)
	{
		long ticks = date.getTicks();
		for (int i = 0; i < eras.length; i++)
		{
			if (ticks >= eras[i].startTicks)
			{
				return eras[i].eraValue;
			}
		}

		throw new ArgumentOutOfRangeException("ArgumentOutOfRange_Era");
	}

	/**
	 * Adds the era's offset to the era-relative year, e.g. year 5 in an era with offset 1988 gives
	 * 1993. It fails for a negative year, for a year outside that era's min/max range, or for an
	 * era id that is not in the array.
	 */
	public int toAbsoluteYear(int year, int era)
	{

		if (year < 0)
		{
			throw new ArgumentOutOfRangeException("year");
		}
		// 0 selects the calendar's current era
		if (era == 0)
		{
			era = calendar.getCurrentEraValue();
		}
		for (int i = 0; i < eras.length; i++)
		{
			if (era == eras[i].eraValue)
			{
				if ((year >= eras[i].minEraYear) && (year <= eras[i].maxEraYear))
				{
					return year + eras[i].yearOffset;
				}
				else
				{
					throw new ArgumentOutOfRangeException("year");
				}
			}
		}
		throw new ArgumentOutOfRangeException("era");
	}

	public int getMonth(DateTime2 date)
	{
		return getDatePart(date.getTicks(), 2);
	}

	public int getYearOfEra(DateTime2 date)
	{
		long ticks = date.getTicks();
		int year = getDatePart(ticks, 0);
		for (int i = 0; i < eras.length; i++)
		{
			if (ticks >= eras[i].startTicks)
			{
				return year - eras[i].yearOffset;
			}
		}

		throw new ArgumentException("Argument_NoEra");
    }

	public DateTime2 toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era)
	{
		long ticks = dateToTicks(toAbsoluteYear(year, era), month, day) + timeToTicks(hour, minute, second, millisecond);
		checkTicks(ticks);
		return new DateTime2(ticks);
	}

	/**
	 * Example: 1:02:03.004 is 3723 seconds * 10,000,000 plus 4 * 10,000, which is 37,230,040,000
	 * ticks.
	 */
	static long timeToTicks(int hour, int minute, int second, int millisecond)
	{
		if ((hour >= 0) && (hour < 24) && (minute >= 0) && (minute < 60) && (second >= 0) && (second < 60))
		{
			if ((millisecond < 0) || (millisecond >= 1000))
			{
				throw new ArgumentOutOfRangeException("millisecond");
			}
			return hmsToTicks(hour, minute, second) + ((long)millisecond * 10000L);
		}
		throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadHourMinuteSecond");
	}

	static long hmsToTicks(int hour, int minute, int second)
	{
		long totalSeconds = (((hour * 3600L) + (minute * 60L)) + second);
		// The bound is Long.MAX_VALUE divided by 10,000,000, so the multiply below cannot
		// overflow.
		if ((totalSeconds > 922337203685L) || (totalSeconds < -922337203685L))
		{
			throw new ArgumentOutOfRangeException("Overflow_TimeSpanTooLong");
		}
		return (totalSeconds * 10000000L);
	}

	static long dateToTicks(int year, int month, int day)
	{
		return dateToDays(year, month, day) * 864000000000L;
	}

	static long dateToDays(int year, int month, int day)
{
		int[] daysToMonth;
		if ((year < 1) || (year > 9999) || (month < 1) || (month > 12))
		{
			throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
		}
		if ((year % 4) == 0 && ((((year % 100) != 0) || ((year % 400) == 0)))){
			daysToMonth = CalendarTables.daysToMonth366;
		}
		else
		{
			daysToMonth = CalendarTables.daysToMonth365;
		}
		if ((day < 1) || (day > (daysToMonth[month] - daysToMonth[month - 1])))
		{
			throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
		}
		int prevYear = year - 1;
		// Days before the year are 365 per year plus one per fourth year, minus one per century,
		// plus one per fourth century; the cumulative month offset and the zero-based day are then
		// added.
		return (((((((((prevYear * 365) + (prevYear / 4)) - (prevYear / 100)) + (prevYear / 400)) + daysToMonth[month - 1]) + day) - 1)));
	}

	/**
	 * part 0 returns the year, 1 the day of year, 2 the month and any other value the day of
	 * month. Example: a day count of 365 gives cycles1 = 1, so year 2 and day of year 1.
	 */
	int getDatePart(long ticks, int part)
	{
		int[] daysToMonth = null;
		checkTicks(ticks);
		int days = (int)(ticks / 864000000000L);
		int cycles400 = days / 146097;
		int dayInCycle400 = days - (cycles400 * 146097);
		int cycles100 = dayInCycle400 / 36524;
		if (cycles100 == 4) //i.e. last days in 400 years
		{
			cycles100 = 3;
		}
		int dayInCycle100 = dayInCycle400 - (cycles100 * 36524);
		int cycles4 = dayInCycle100 / 1461;
		int dayInCycle4 = dayInCycle100 - (cycles4 * 1461);
		int cycles1 = dayInCycle4 / 365;
		if (cycles1 == 4) //i.e. last day in 4 years
		{
			cycles1 = 3;
		}
		if (part == 0)
		{
			return (cycles400 * 400) + (cycles100 * 100) + (cycles4 * 4) + cycles1 + 1;
		}
		int dayInCycle = dayInCycle4 - (cycles1 * 365);
		if (part == 1)
		{
			return (dayInCycle + 1);
		}
		// The fourth year of each 4-year block is leap, except in the 25th block of a century,
		// which is leap only in the fourth century of the 400-year cycle.
		if ((cycles1 == 3) && ((cycles4 != 24) || (cycles100 == 3)))
		{
			daysToMonth = CalendarTables.daysToMonth366;
		}
		else
		{
			daysToMonth = CalendarTables.daysToMonth365;
		}
		// dayInCycle / 64 is a starting guess that the loop advances to the first cumulative entry
		// above the day; that index is returned as the month.
		int month = dayInCycle >> 6;
		for (; dayInCycle >= daysToMonth[month]; month++)
		{
			;
		}
		if (part == 2)
		{
			return month;
		}
		return (dayInCycle - daysToMonth[month - 1] + 1);
	}

	void checkTicks(long ticks)
	{
		CalendarTables.checkRange(ticks, calendar.getMinSupportedDateTime(), calendar.getMaxSupportedDateTime());
	}
}
