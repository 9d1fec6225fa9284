package com.belvovio.signature.internal.c.a.s.internal.calendars;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;

/**
 * Represents time in Islamic (Hijri) calendar.
 */
@Serializable
public class HijriCalendar extends Calendar {
	/**
	 * Shared static instances; getMinDate and getMaxDate return them directly, not copies.
	 */
	final static DateTime maxDate = DateTime.maxValue.copy();
	
    final static DateTime minDate = new DateTime(622, 7, 18);

	/**
     *  Number of days in the year before each month.
     */
    final static int[] daysBeforeMonth = {0, 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355};

    private int hijriAdjustment;

	public HijriCalendar() {		
	    hijriAdjustment = 0;
	}

    @Override
    public int[] getEras() {
        return new int[]{1};
    }

    /**
     * Gets the number of days to add to or subtract from the
     * {@link HijriCalendar} object.
     * <p>
     * By default, this value would be 0.
     * 
     * @return The number of days to add to or subtract from the current
     *         {@link HijriCalendar} object.
     */
    public int getHijriAdjustment() {
        return hijriAdjustment;
    }

    /**
     * Sets the number of days to add to or subtract from the
     * {@link HijriCalendar} object.
     * <p>
     * By default, this value would be 0.
     * 
     * @param value The number of days to add to or subtract from the current
     *         {@link HijriCalendar} object.
     */
	public void setHijriAdjustment(int value) {
		// Range -2..2 is checked before writability, so an out-of-range value throws
		// ArgumentOutOfRangeException even on a read-only calendar.
		if (value < -2 || value > 2)
		    throw new ArgumentOutOfRangeException("HijriAdjustment");
        super.ensureWritable();
		hijriAdjustment = value;
	}

    /**
     * Gets the earliest date and time supported by the current {@link HijriCalendar}.
     */
    @Override
    public DateTime getMinDate() {
        return minDate;
    }

    /**
     * Gets the latest date and time supported by the current {@link HijriCalendar}.
     */
    @Override
    public DateTime getMaxDate() {
        return maxDate;
    }

    /**
     * Gets the year of the {@link Calendar}.
     */
	@Override
	public int getYear() {
		if (year == -1) {
			year = 1451;
		}	

		return year;
	}

    /**
     * Sets the year of the {@link Calendar}.
     *
     * @param value value to set
     */
	@Override
	public void setYear(int value) {
        super.ensureWritable();
        // 0x63 is 99, so the accepted years are 99..9666.
        if ((value < 0x63) || (value > 9666)) {
            throw new ArgumentOutOfRangeException("value");
        }

        year = value;
    }

    /**
     * Returns the day-of-month part of the specified {@link DateTime}.
     *
     * @param time The DateTime to read.
     * @return An integer that represents the day-of-month part of the specified date.
     */
    @Override
    public int getDayOfMonth(DateTime time) {
        return getDatePart(time.getTicks(), 3);
    }

    /**
     * Returns the day-of-week part of the specified {@link DateTime}. The returned value is an integer between 0 and 6,
     * where 0 indicates Sunday, 1 indicates Monday, 2 indicates Tuesday, 3 indicates Wednesday, 4 indicates Thursday, 5
     * indicates Friday, and 6 indicates Saturday.
     *
     * @param time A {@link DateTime}.
     * @return An integer 0 through 6 that represents the day-of-week part of the <code>time</code> parameter.
     */
    @Override
    public int getDayOfWeek(DateTime time) {
        // 864000000000 ticks make one day. Day 0 maps to 1, and the result cycles through 0..6.
        return (int)((time.getTicks() / 864000000000L + 1) % 7);
    }

    /**
     * Returns the number of days in the specified month of the specified year in the specified era.
     *
     * @param year An integer that represents the year.
     * @param month An integer from 1 to 12 that represents the month.
     * @param era An integer that represents the era.
     * @return The number of days in the specified month of the specified year in the specified era.
     */
    public int getDaysInMonth(int year, int month, int era) {

        checkDate(year, month, era);
        if (month == 12) {
            return !isLeapYear(year, 0) ? 29 : 30;
        }
            // Odd months have 30 days and even months 29. Month 12 gains a day in leap years.
            return month % 2 == 1 ? 30 : 29;
    }

    /**
     * Returns the number of days in the specified year in the specified era.
     *
     * @param year An integer that represents the year.
     * @param era An integer that represents the era.
     * @return An integer that indicates the number of days in the specified year.
     */
    public int getDaysInYear(int year, int era) {
        checkYear(year, era);
        return !isLeapYear(year, 0) ? 354 : 355;
    }

    /**
     * Returns the era of the specified {@link DateTime}.
     *
     * @param time A {@link DateTime}.
     * @return An integer that represents the era in the time parameter.
     */
    @Override
    public int getEra(DateTime time) {
        checkTicks(time.getTicks());
        return 1;
    }

    /**
     * Returns the month part of the specified {@link DateTime}. The returned value is an integer between 1 and 12.
     *
     * @param time The {@link DateTime} to read.
     * @return An integer from 1 to 12 that represents the month part of the <code>date</code> parameter.
     */
    @Override
    public int getMonth(DateTime time) {
        return getDatePart(time.getTicks(), 2);
    }

    /**
     * Returns the year part of the specified {@link DateTime}.
     *
     * @param time A {@link DateTime}.
     * @return An integer that represents the year part of the <code>time</code> parameter.
     */
    @Override
    public int getYearOf(DateTime time) {
        return getDatePart(time.getTicks(), 0);
    }
    

    /**
     * Determines whether the specified year in the specified era is a leap year.
     *
     * @param year An integer that represents the year.
     * @param era An integer that represents the era.
     * @return true if the <code>year</code> parameter is a leap year; otherwise, false.
     */
    public boolean isLeapYear(int year, int era) {

        checkYear(year, era);
        // 11 leap years in every 30-year cycle. Year 2 gives 36 % 30 = 6 (leap), and year 1 gives
        // 25 (common). year*11 cannot overflow within 1..9666.
        return ((long)(year * 11 + 14) % 30) < 11;
    }

    /**
     * Returns the {@link DateTime} that is set to the specified date and time in the specified era.
     *
     * @param year An integer that represents the year.
     * @param month An integer from 1 to 12 that represents the month.
     * @param day An integer from 1 to 31 that represents the day.
     * @param hour An integer from 0 to 23 that represents the hour.
     * @param minute An integer from 0 to 59 that represents the minute.
     * @param second An integer from 0 to 59 that represents the second.
     * @param millisecond An integer from 0 to 999 that represents the millisecond.
     * @param era An integer that represents the era.
     *
     * @return The {@link DateTime} that is set to the specified date and time in the current era.
     */
    @Override
    public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        int days = getDaysInMonth(year, month, era);
        if (day < 1 || day > days) {
            throw new ArgumentOutOfRangeException("day");
        }
        long ticks = getAbsoluteDate(year, month, day);
        if (ticks < 0) {
            throw new ArgumentOutOfRangeException(null);
        }
        return new DateTime(ticks * 864000000000L + Calendar.timeToTicks(hour, minute, second, millisecond));
    }

    /**
     * Gets the number of eras available.
     * 
     * @return The number of eras available.
     */
    @Override
    public int getEraCount() {
        return 1;
    }

    /**
    * Creates new, deep clone of the object. 
    *
    * @return A new System.Object that is a deep copy of the current instance.
    */
    @Override
    public Object deepClone() {
        // Adjustment is set before the year. Both setters range-check, and the new instance is
        // writable.
        HijriCalendar hc = new HijriCalendar();
        
        hc.setHijriAdjustment(getHijriAdjustment());
        hc.setYear(getYear());        
        
        return hc;
    }

    /**
    * Checks that the era is 0 or 1.
    *
    * @param era The era to check.
    */
    private static void checkEra(int era) {
        if ((era != 0) && (era != 1)) {
            throw new ArgumentOutOfRangeException("era");
        }
    }

    /**
    * Checks the time interval at its boundaries.
    *
    * @param ticks The value, being the number of 100-nanoseconds intervals 
    * that have elapsed.
    */
    private static void checkTicks(long ticks) {
        if ((ticks < minDate.getTicks()) || (ticks > maxDate.getTicks())) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    /**
    * Checks date at its boundaries.
    *
    * @param year Specifies the number of a year
    * @param month Specifies the number of a month
    * @param era The number of the era for which the check is executed
    */
    private static void checkDate(int year, int month, int era) {
        checkYear(year, era);
        // Year 9666 is accepted only up to month 4.
        if (year == 9666 && month > 4) {
            throw new ArgumentOutOfRangeException("month");
        }
        if ((month < 1) || (month > 12)) {
            throw new ArgumentOutOfRangeException("month");
        }
    }

    /**
    * Checks year at its boundaries.
    *
    * @param year Any positive integer, standing for the year by ordinal number.
    * @param era The number of the era for which the check is executed
    */
    private static void checkYear(int year, int era) {
        checkEra(era);
        if ((year < 1) || (year > 9666)) {
            throw new ArgumentOutOfRangeException("year");
        }
    }

    /**
    * Gets the absolute number of days elapsed before the start of the given year.
    *
    * @param year Year in question.
    *
    * @return The number of days elapsed before the start of the given year.
    */
    private long getDaysBeforeYear(int year) {
        // Whole 30-year cycles add 10631 days each (30 * 354 + 11 leap days). At most 29 remaining
        // years are then added one by one. For example, year 32 gives 10631 + 227013 + 354, the
        // 354 being for cycle year 1. The pattern repeats every 30 years, so the cycle-year index
        // gives the right leap status.
        int y = (((year - 1) / 30) * 30);
        long ret = (((long)(y * 10631)) / 30) + 227013;
        y = ((year - y) - 1);
        while (y > 0) {
            ret += (354 + (isLeapYear(y, 0) ? 1 : 0));
            y--;
        }
        return ret;
    }

    /**
    * Gets an absolute date (this date counted from the very beginning of era accepted 
    * in advance).
    *
    * @param year The number of year
    * @param month The number of month
    * @param day The number of day
    *
    * @return The number of days elapsed since the absolute beginning to the date 
    * specified.
    */
    private long getAbsoluteDate(int year, int month, int day) {
        long ret = (getDaysBeforeYear(year) + daysBeforeMonth[month - 1]) + day - 1;
        // Subtracts the adjustment that getDatePart adds, so the two stay inverse.
        return ret - getHijriAdjustment();
    }

    /**
    * Computes the date part depending on the given indicator of a datum.
    *
    * @param ticks The value, being the number of 100-nanoseconds intervals
    * that have elapsed by the date and time under consideration.
    * @param part The indicator specifying a datum to be metric.
    *
    * @return The metric of a date and time according to the indicator given.
    * <para>The indicator 0 returns the year.</para>
    * <para>The indicator 1 returns the day of the year.</para>
    * <para>The indicator 2 returns the month.</para>
    * <para>The indicator 3 returns the day of the month; any other value throws.</para>
    */
    private int getDatePart(long ticks, int part) {
        checkTicks(ticks);

        // num is the 1-based day count from tick 0, shifted by the adjustment.
        int num = (int) ((ticks / 864000000000L) + 1 + getHijriAdjustment());
        // Estimates the year from the average cycle length. The checks below correct it by at most
        // one year either way.
        int yearNumber = ((int) ((((num - 227013) * 30) / 10631L) + 1));
        long daysBeforeYear = getDaysBeforeYear(yearNumber);
        long daysInYear = getDaysInYear(yearNumber, 0);

        if (num < daysBeforeYear) {
            daysBeforeYear -= daysInYear;
            yearNumber--;
        } else if (num == daysBeforeYear) {
            yearNumber--;
            daysBeforeYear -= getDaysInYear(yearNumber, 0);
        } else if (num > (daysBeforeYear + daysInYear)) {
            daysBeforeYear += daysInYear;
            yearNumber++;
        }

        if (part == 0) {
            return yearNumber;
        }

        int dayCount = (int) (num - daysBeforeYear);
        if (part == 1) {
            return (int) dayCount;
        }

        int monthNumber = 1;

        // Stops at the first month whose preceding-day count reaches dayCount, and the step back
        // gives its month. For example, dayCount 31 gives month 2, day 1.
        while ((monthNumber <= 12) && (dayCount > daysBeforeMonth[monthNumber - 1])) {
            monthNumber++;
        }
        monthNumber--;
        if (part == 2) {
            return (int) monthNumber;
        }

        int month = (int) (dayCount - daysBeforeMonth[monthNumber - 1]);
        // Any indicator other than 0–3 throws only after the full computation.
        if (part != 3) {
            throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
        }

        return month;
    }
}
