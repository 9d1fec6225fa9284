package com.belvovio.signature.internal.c.a.pd.internal.globalization;

import com.belvovio.signature.internal.calendar.BaseCalendar;
import com.belvovio.signature.internal.calendar.GregorianCalendar2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

/**
 * Provides many methods for calculating different calendar information.
 */
public final class CalendarMath {
    /**
     * 10,000 ticks per millisecond × 86,400,000 ms per day = 864,000,000,000. Static helpers below
     * repeat this literal, so keep them in step.
     */
    private final long ticksPerDay = 864000000000L;

    DateHelper calendarSource;
    BaseCalendar culture;
    EraInfo[] eras;
    int[] cachedEraStarts;
    int minYear;
    /**
     * The constructor replaces this default with the first era's maxYear.
     */
    int maxYear = 9999;

    /**
     * Array of Ids of Eras for Era names array.
     *
     * @return Array of Ids
     */
    public int[] getEraIds() {
        // Built on first call from era ids in array order. A clone is returned so callers cannot
        // alter the cache.
        if (cachedEraStarts == null) {
            cachedEraStarts = new int[eras.length];
            for (int i = 0; i < eras.length; ++i) {
                cachedEraStarts[i] = eras[i].eraId;
            }
            return (int[]) cachedEraStarts.clone();
        }
        return (int[]) cachedEraStarts.clone();
    }

    /**
     * Gets the last year that can be represented by a two-digit year.
     *
     * @return The last year that can be represented by a two-digit year.
     */
    public int getTwoDigitYearMax() {
        // This is the first era's maxYear set by the constructor, not a separately configured
        // value.
        return maxYear;
    }

    /**
     * Initializes a new instance of the CalendarMath class.
     *
     * @param culture Calendar the CalendarMath is initialized with.
     * @param eras    Array of eras the calendar has to operate.
     */
    public CalendarMath(BaseCalendar culture, EraInfo[] eras) {
        // eras must be non-empty; eras[0] supplies the year range used by expandTwoDigitYear and
        // getTwoDigitYearMax.
        this.culture = culture;
        this.eras = eras;
        calendarSource = culture.getMaxSupportedDateTime();
        maxYear = eras[0].maxYear;
        minYear = eras[0].minYear;
    }

    /**
     * Returns a DateHelper that is set to the specified date in the current era of calendar.
     *
     * @param time   A DateHelper object that contains a date, ticks and, if time zone is set,
     *               an information on time zone.
     * @param months A number of months.
     * @return Specified DateHelper with added months.
     */
    public DateHelper addMonths(DateHelper time, int months) {
        // ±120,000 months is ±10,000 years, which keeps the year arithmetic below well inside int
        // range.
        if (months < -120000 || months > 120000) {
            throw new ArgumentOutOfRangeException2("months");
        }
        checkTicks(time.getTicks());
        int year = getDatePart(time.getTicks(), 0);
        // Zero-based month, so month arithmetic can use plain division and remainder.
        int th = getDatePart(time.getTicks(), 2) - 1;
        int th_ = getDatePart(time.getTicks(), 3);
        th += months;

        int r;
        int r_;
        if (th >= 0) {
            r = th % 12 + 1;
            r_ = year + th / 12;
        } else {
            r = 12 + (th + 1) % 12;
            r_ = year + (th - 11) / 12;
        }
        boolean isLeapYear = (r_ % 4 == 0) && (r_ % 100 != 0 || r_ % 400 == 0);
        int[] daysArray = isLeapYear ? MonthDayTable.daysToMonth366 : MonthDayTable.daysToMonth365;
        int daysInMonth = daysArray[r] - daysArray[r - 1];
        // Clamps to the target month's length, e.g. January 31 plus one month in a common year
        // gives February 28.
        if (th_ > daysInMonth) {
            th_ = daysInMonth;
        }
        // Adding the remainder of a day carries the original time of day over unchanged.
        long ticks = dateToTicks(r_, r, th_) + time.getTicks() % ticksPerDay;
        MonthDayTable.checkTicksRange(ticks, culture.getMaxSupportedDateTime(), culture.getMinSupportedDateTime());
        return new DateHelper(ticks);
    }

    /**
     * Returns a DateHelper that is set to the specified date in the current era of calendar.
     *
     * @param time   A DateHelper object that contains a date, ticks and, if time zone is set,
     *               an information on time zone.
     * @param years  A number of years
     * @return Specified DateHelper with added years.
     */
    public DateHelper addYears(DateHelper time, int years) {
        // The range check happens in addMonths on years * 12, so it limits years to about ±10,000.
        return addMonths(time, years * 12);
    }

    /**
     * Returns the day of the month in the specified DateHelper.
     *
     * @param time A DateHelper to read the day of the month from.
     * @return An int from 1 to 31 that indicates the day of the month like a specified DateHelper.
     */
    public int getDayOfMonth(DateHelper time) {
        return getDatePart(time.getTicks(), 3);
    }

    /**
     * Returns the day of the week in the specified DateHelper.
     *
     * @param time A DateHelper to read the day of the week from.
     * @return An int from 0 to 6 that indicates the day of the week like a specified DateHelper.
     */
    public int getDayOfWeek(DateHelper time) {
        checkTicks(time.getTicks());
        // Tick zero is 1 January of year 1, a Monday in the proleptic Gregorian calendar. Adding 1
        // makes 0 mean Sunday.
        return (int) ((time.getTicks() / ticksPerDay + 1) % 7);
    }

    /**
     * Returns the day of the year in the specified DateTime.
     *
     * @param time A DateHelper to read the day of the year from.
     * @return An int from 1 to 366 that indicates the day of the year like a specified DateHelper.
     */
    public int getDayOfYear(DateHelper time) {
        return getDatePart(time.getTicks(), 1);
    }

    /**
     * Returns the number of days in the month of the specified year and era.
     *
     * @param year  A year.
     * @param month A month number.
     * @param era   An era.
     * @return The number of days in the specified month.
     */
    public int getDaysInMonth(int year, int month, int era) {
        // The year and era are validated before the month, so a bad year or era is reported first.
        int years = getAbsoluteYear(year, era);
        if (month < 1 || month > 12) {
            throw new ArgumentOutOfRangeException2("month");
        }
        boolean isLeapYear = (years % 4 == 0) && (years % 100 != 0 || years % 400 == 0);
        int[] daysArray = isLeapYear ? MonthDayTable.daysToMonth366 : MonthDayTable.daysToMonth365;
        return daysArray[month] - daysArray[month - 1];
    }

    /**
     * Returns the number of days in the specified year and era.
     *
     * @param year An year number.
     * @param era  An era.
     * @return The number of days in the specifies year of specifies era.
     */
    public int getDaysInYear(int year, int era) {
        int years = getAbsoluteYear(year, era);
        boolean isLeapYear = (years % 4 == 0) && (years % 100 != 0 || years % 400 == 0);
        return isLeapYear ? 366 : 365;
    }

    /**
     * Number that is corresponding to an era for a specified DateHelper.
     *
     * @param time A DateHelper.
     * @return An era.
     */
    public int getEra(DateHelper time) {
        long ticks = time.getTicks();
        // The first era whose start is at or before the ticks wins, so eras must be ordered latest
        // start first. Ticks earlier than every era throw.
        for (int i = 0; i < eras.length; ++i) {
            if (ticks >= eras[i].startTicks) {
                return eras[i].eraId;
            }
        }
        throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_Era");
    }

    /**
     * A year relatives to an era.
     *
     * @param year A year relative to specified era.
     * @param era  An era.
     * @return A year that is an absolute value relative to the eras that cover the range [MinSupportedDateTime, MaxSupportedDateTime].
     */
    public int getAbsoluteYear(int year, int era) {
        if (year < 0) {
            throw new ArgumentOutOfRangeException2("year");
        }
        // Era 0 means the calendar's own id. Any other value must match an eraId exactly or "era"
        // is thrown.
        if (era == 0) {
            era = culture.getCalendarId();
        }
        for (int i = 0; i < eras.length; ++i) {
            if (era == eras[i].eraId) {
                if (year >= eras[i].minYear && year <= eras[i].maxYear) {
                    return eras[i].yearOffset + year;
                }
                throw new ArgumentOutOfRangeException2("year");
            }
        }
        throw new ArgumentOutOfRangeException2("era");
    }

    /**
     * A smallest month value.
     *
     * @param year A year.
     * @param era  An era.
     * @return A number of smallest month.
     */
    public int getMinMonth(int year, int era) {
        // Only validates year and era; the result is always 0.
        getAbsoluteYear(year, era);
        return 0;
    }

    /**
     * Returns the month part of the specified DateHelper.
     *
     * @param time A DateHelper.
     * @return An int between 1 and 12 thats indicates the month of the specified DateHelper.
     */
    public int getMonth(DateHelper time) {
        return getDatePart(time.getTicks(), 2);
    }

    /**
     * Returns the number of months in the specified year and era.
     *
     * @param year A year.
     * @param era  An era.
     * @return A number of months.
     */
    public int getMonthsInYear(int year, int era) {
        getAbsoluteYear(year, era);
        return 12;
    }

    /**
     * Returns the week of year for the specified DateHelper.
     *
     * @param time            A DateHelper.
     * @param rule            An enumeration value that defines a calendar week.
     * @param firstDayOfWeek  An enumeration value that represents the first day of the week.
     * @return An int represents the week of year.
     */
    public int getWeekOfYear(DateHelper time, int rule, int firstDayOfWeek) {
        checkTicks(time.getTicks());
        // Delegates to the default Gregorian instance, whatever this calendar's culture is.
        return GregorianCalendar2.getDefaultInstance().getWeekOfYear(time, rule, firstDayOfWeek);
    }

    /**
     * Returns the year part of the specified DateHelper.
     *
     * @param time A DateHelper to get year from.
     * @return An int representing the year.
     */
    public int getYearOfEra(DateHelper time) {
        long ticks = time.getTicks();
        int year = getDatePart(ticks, 0);
        for (int i = 0; i < eras.length; ++i) {
            if (ticks >= eras[i].startTicks) {
                return year - eras[i].yearOffset;
            }
        }
        throw new ArgumentException3("Argument_NoEra");
    }

    /**
     * Returns the year part of the specified DateTime.
     *
     * @param year A year of the eras in which the DateHelper resides.
     * @param time A DateHelper to get the year from.
     * @return An int representing the year.
     */
    public int getYearOfEraIn(int year, DateHelper time) {
        // Unlike getYearOfEra, the year comes from the caller; time only selects the era offset.
        long ticks = time.getTicks();
        for (int i = 0; i < eras.length; ++i) {
            if (ticks >= eras[i].startTicks) {
                return year - eras[i].yearOffset;
            }
        }
        throw new ArgumentException3("Argument_NoEra");
    }

    /**
     * Determines whether the specified day is a leap day (February 29 of a leap year).
     *
     * @param year  A year.
     * @param month A month.
     * @param day   A day of month.
     * @param era   An era.
     * @return True for February 29 of a leap year; otherwise false.
     */
    public boolean isValidDay(int year, int month, int day, int era) {
        // A day outside the month throws instead of returning false. True results only for
        // February 29 of a leap year.
        if (day < 1 || day > getDaysInMonth(year, month, era)) {
            throw new ArgumentOutOfRangeException2("day");
        }
        if (!isLeapYear(year, era)) {
            return false;
        }
        if ((month == 2) && day == 29) {
            return true;
        }
        return false;
    }

    /**
     * Checks the month range; this calendar has no leap months, so any month from 1 to 12 yields false.
     *
     * @param year  A year.
     * @param month A month.
     * @param era   An era.
     * @return Always false for a month from 1 to 12.
     */
    public boolean isValidMonth(int year, int month, int era) {
        // Throws for a bad year, era or month; every valid month gives false.
        getAbsoluteYear(year, era);
        if (month >= 1 && month <= 12) {
            return false;
        }
        throw new ArgumentOutOfRangeException2("month");
    }

    /**
     * Determines whether or not a specified year is leap year in the given era.
     *
     * @param year  A year.
     * @param era   An era.
     * @return If a specified year is leap year than true; otherwise false.
     */
    public boolean isLeapYear(int year, int era) {
        int y = getAbsoluteYear(year, era);
        if (y % 4 != 0) {
            return false;
        }
        if (y % 100 == 0) {
            return y % 400 == 0;
        }
        return true;
    }

    /**
     * Determines whether or not a specified year exists in the given era.
     *
     * @param year  A year.
     * @param era   An era.
     * @return If a specified year exists in the given era than true; otherwise false.
     */
    public boolean isValidYear(int year, int era) {
        // Never throws: a negative year, an unknown era or an out-of-range year all give false.
        if (year >= 0) {
            if (era == 0) {
                era = culture.getCalendarId();
            }
            for (int i = 0; i < eras.length; ++i) {
                if (era == eras[i].eraId) {
                    return year >= eras[i].minYear && year <= eras[i].maxYear;
                }
            }
        }
        return false;
    }

    /**
     * Returns a DateHelper that is set to the specified date.
     *
     * @param year           A year.
     * @param month          A month.
     * @param day            A day.
     * @param hour           An hour.
     * @param minute         A minute.
     * @param second         A second.
     * @param millisecond    A millisecond.
     * @param era            An era.
     * @return A DateHelper that contains the specified date and time.
     */
    public DateHelper toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        long ticks = dateToTicks(getAbsoluteYear(year, era), month, day) + timeToTicks(hour, minute, second, millisecond);
        checkTicks(ticks);
        return new DateHelper(ticks);
    }

    /**
     * Converts year date of specified year to a four-digit year, using a specified last year of a 100-year range that can be represented by a two-digit year.
     *
     * @param year           A year.
     * @param twoDigitYearMax The last year of a 100-year range that can be represented by a two-digit year.
     * @return An int that contains the four-digit representation of the specified two-digit year.
     */
    public int expandTwoDigitYear(int year, int twoDigitYearMax) {
        if (year < 0) {
            throw new ArgumentOutOfRangeException2("year");
        }
        // Two-digit years land in the century ending at twoDigitYearMax. With 2029: 29 → 20 * 100
        // + 29 = 2029; 30 > 29 → 19 * 100 + 30 = 1930. Years of 100 and above pass only within
        // [minYear, maxYear].
        if (year < 100) {
            int y = year % 100;
            return (twoDigitYearMax / 100 - ((y > twoDigitYearMax % 100) ? 1 : 0)) * 100 + y;
        }
        if (year >= minYear && year <= maxYear) {
            return year;
        }
        throw new ArgumentOutOfRangeException2("year");
    }

    /**
     * Converts the specified time of day to a number of ticks.
     *
     * @param hour        An hour.
     * @param minute      A minute.
     * @param second      A second.
     * @param millisecond A millisecond.
     * @return Ticks that represent the specified time.
     */
    static long timeToTicks(int hour, int minute, int second, int millisecond) {
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadHourMinuteSecond");
        }
        if (millisecond < 0 || millisecond >= 1000) {
            throw new ArgumentOutOfRangeException2("millisecond");
        }
        // 10,000 ticks per millisecond.
        return (hmsToTicks(hour, minute, second) + ((long) millisecond * (long) 10000));
    }

    /**
     * Converts the specified time of day to a number of ticks.
     *
     * @param hour   An hour.
     * @param minute A minute.
     * @param second A second.
     * @return Ticks that represent the specified time.
     */
    static long hmsToTicks(int hour, int minute, int second) {
        long totalSeconds = (long) hour * 3600 + (long) minute * 60 + (long) second;
        // 922337203685 is Long.MAX_VALUE / 10,000,000, so the multiplication below cannot
        // overflow.
        if (totalSeconds > (long) 922337203685L || totalSeconds < -(long) 922337203685L) {
            throw new ArgumentOutOfRangeException2("Overflow_TimeSpanTooLong");
        }
        return totalSeconds * 10000000L;
    }

    /**
     * Converts the specified date to ticks.
     *
     * @param year  An year.
     * @param month A month.
     * @param day   A day.
     * @return Ticks that represent the specified date.
     */
    static long dateToTicks(int year, int month, int day) {
        return dateToDays(year, month, day) * 864000000000L;
    }

    /**
     * Converts the specified date to a number of days.
     *
     * @param year  An year.
     * @param month A month.
     * @param day   A day.
     * @return Days that represent the specified date.
     */
    static long dateToDays(int year, int month, int day) {
        // Result counts days since 1 January of year 1. For 1 January 2001, previousYear = 2000:
        // 730000 + 500 - 20 + 5 + 0 + 0 = 730485.
        if (year >= 1 && year <= 9999 && month >= 1 && month <= 12) {
            boolean isLeapYear = (year % 4 == 0) && (year % 100 != 0 || year % 400 == 0);
            int[] daysArray = isLeapYear ? MonthDayTable.daysToMonth366 : MonthDayTable.daysToMonth365;
            if (day >= 1 && day <= daysArray[month] - daysArray[month - 1]) {
                int previousYear = year - 1;
                return (long) previousYear * 365 + previousYear / 4 - previousYear / 100 + previousYear / 400 + daysArray[month - 1] + day - 1;
            }
        }
        throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadYearMonthDay");
    }

    // Splits the day count into 400-, 100-, 4- and 1-year cycles to find the requested date part.
    int getDatePart(long ticks, int part) {
        checkTicks(ticks);
        final int datePartYear = 0;
        final int datePartDayOfYear = 1;
        final int datePartMonth = 2;
        final int datePartDay = 3;
        int days400 = ((int) (ticks / 864000000000L)) / 146097;
        int days400rem = ((int) (ticks / 864000000000L) - days400 * 146097);
        int days100 = days400rem / 36524;
        // Day 146096 of a 400-year cycle is 31 December of the leap century year. Without this
        // clamp it would read as a fifth century.
        if (days100 == 4) days100 = 3;
        days400rem -= days100 * 36524;
        int days4 = days400rem / 1461;
        days400rem = days400rem - days4 * 1461;
        int days1 = days400rem / 365;
        // The last day of a 4-year cycle's leap year would otherwise yield a fifth year.
        if (days1 == 4) days1 = 3;
        if (part == datePartYear) {
            return ((((days400 * 400) + (days100 * 100) + (days4 * 4)) + days1) + 1);
        }
        days400rem -= days1 * 365;
        if (part == datePartDayOfYear) return days400rem + 1;
        // The fourth year of a 4-year cycle is leap, except at a century boundary (days4 == 24)
        // that is not the 400th year (days100 != 3).
        int[] rDays = ((days1 == 3) && ((days4 != 24) || (days100 == 3))) ? MonthDayTable.daysToMonth366 : MonthDayTable.daysToMonth365;
        // No month reaches 64 days, so dayOfYear >> 6 never passes the answer. The loop always
        // runs at least once, leaving n as the 1-based month.
        int n = days400rem >> 6;
        while (days400rem >= rDays[n])
            n++;
        if (part == datePartMonth) return n;
        return (days400rem - rDays[n - 1] + 1);
    }

    /**
     * Every date-part path calls this first, so out-of-range ticks throw before any cycle
     * arithmetic.
     */
    void checkTicks(long ticks) {
        MonthDayTable.checkTicksRange(ticks, culture.getMaxSupportedDateTime(), culture.getMinSupportedDateTime());
    }
}
