package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TimeSpan;
import com.belvovio.signature.internal.core.shared.runtime.system.calendarsupport.CalendarData;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.InvalidOperationException2;

@Metadata
public class HijriCalendar extends Calendar2 {
    /// <summary>
    /// One row per Hijri year starting at 1318.
    /// The first integer holds the month lengths, one bit per month (set bit means 30 days, else 29).
    /// The next three integers are the Gregorian year, month and day on which the Hijri year begins.
    /// </summary>
    private final static int[][] hijriTable = CalendarData.getHijriTable();

    //These are two DateTime objects for saving the Maximum and Minimum dates we can handle.
    static DateTime2 maxSupportedDate;
    static DateTime2 minSupportedDate;

    static {
        minSupportedDate = new DateTime2(1900, 4, 30);
        maxSupportedDate = new DateTime2(2029, 5, 13, 23, 59, 59, 999);
        // 999 ms plus 9,999 ticks reaches 23:59:59.9999999, the last tick of the final supported
        // day.
        maxSupportedDate = new DateTime2(maxSupportedDate.getTicks() + 9999);
    } // Gets a value representing a list of eras.

    @Override
    public int[] getEras() {
        return new int[]{1};
    } // Gets DateTime2 object for the maximum supported date.

    @Override
    public DateTime2 getMaxSupportedDate() {
        return maxSupportedDate;
    } // Gets DateTime2 object for the minimum supported date.

    @Override
    public DateTime2 getMinSupportedDate() {
        return minSupportedDate;
    } // Gets a value representing a year portion of the all supported dates.

    @Override
    public int getYear() {
        if (year == -1)
            year = 1451;
        return year;
    } //Sets a value representing a year portion of the all supported dates.

    @Override
    public void setYear(int value) {
        // Accepts 99 or 1318–1450. The range check runs before the read-only check, unlike the
        // Thai calendar.
        if (value != 99 && (value < 1318 || value > 1450))
            throw new ArgumentOutOfRangeException2("value");
        super.checkReadOnly();
        year = value;
    } //Returns a value representing the day of month portion of the passed Date object.

    @Override
    public int getDayOfMonth(DateTime2 date) {
        return getDatePart(date, 3);
    } //Returns a value representing the day of week portion of the passed Date object.

    @Override
    public int getDayOfWeek(DateTime2 date) {
        // 864,000,000,000 ticks make one day. Tick 0 gives (0 + 1) % 7 = 1.
        return (int) ((date.getTicks() / 864000000000L + 1L) % 7);
    } //Returns a value representing the number of days in the month argument.

    public int getDaysInMonth(int year, int month, int era) {
        checkYearMonth(year, month, era);
        // Month m reads bit m−1 of the row mask. For example, month 1 reads bit 0, and a set bit
        // means 30 days.
        return ((hijriTable[year - 1318][0] & (1 << month - 1)) == 0) ? 29 : 30;
    } //Returns a value representing the era part of the passed Date object.

    @Override
    public int getEra(DateTime2 date) {
        checkTicks(date.getTicks());
        return 1;
    } //Returns a value representing the month portion of the passed Date object.

    @Override
    public int getMonth(DateTime2 date) {
        return getDatePart(date, 2);
    } //Returns a value representing the year portion of the passed Date object.

    @Override
    public int getYear(DateTime2 date) {
        return getDatePart(date, 0);
    } //Constructs a new DateTime2 object for the passed arguments.

    @Override
    public DateTime2 createDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        // Days 1–29 exist in every month, so only the year and month are validated. Day 30 needs
        // the month length from the table.
        if (day >= 1 && day <= 29)
            checkYearMonth(year, month, era);
        else {
            int n = getDaysInMonth(year, month, era);
            if (day < 1 || day > n)
                throw new ArgumentOutOfRangeException2("day");
        }

        long n2 = dateToDays(year, month, day);
        // A negative day count is rejected rather than turned into negative ticks.
        if (n2 >= 0L)
            return new DateTime2(n2 * 864000000000L + Calendar2.timeToTicks(hour, minute, second, millisecond));
        throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadYearMonthDay");
    } // Gets a value representing the count of eras.

    @Override
    public int getEraCount() {
        return 1;
    } //Make a copy of this HijriCalendar.

    @Override
    public Object deepClone() {
        HijriCalendar clone = new HijriCalendar();
        clone.year = this.year;
        return clone;
    }

    static void checkEra(int era) {
        // Accepts 0 as well as 1. The seven-argument createDateTime passes era 0.
        if (era < 0 || era > 1)
            throw new ArgumentOutOfRangeException2("era");
    }

    static void checkTicks(long ticks) {
        if (maxSupportedDate.getTicks() < ticks || minSupportedDate.getTicks() > ticks)
            throw new ArgumentOutOfRangeException2("time");
    }

    static void checkYearMonth(int year, int month, int era) {
        checkYearEra(year, era);
        if (month >= 1 && month <= 12)
            return;
        throw new ArgumentOutOfRangeException2("month");
    }

    static void checkYearEra(int year, int era) {
        checkEra(era);
        if (year < 1318 || year > 1450)
            throw new ArgumentOutOfRangeException2("year");
    }

    private static void splitDate(DateTime2 date, int[] year, int[] month, int[] day) {
        // This gives a starting row guess: days since the minimum date divided by 355. The loop
        // below only moves forward, so the guess must not be past the row that contains the date.
        int n = (int) ((date.getTicks() - minSupportedDate.getTicks()) / 864000000000L);
        n /= 355;
        // move forward to the first year that begins after the date
        while (date.compareTo(toDateTime(hijriTable[++n])) > 0) {
        }
        if (date.compareTo(toDateTime(hijriTable[n])) != 0)
            --n;
        TimeSpan timeSpan = date.subtract(toDateTime(hijriTable[n]));
        year[0] = n + 1318;
        month[0] = 1;
        day[0] = 1;
        double n2 = timeSpan.getTotalDays();
        int n3 = hijriTable[n][0];
        // The first month's length comes from bit 0. Each later month shifts the mask right one
        // bit.
        int n4 = 29 + (n3 & 0x1);
        while (n2 >= n4) {
            n2 -= n4;
            n4 = (n3 >>= 1);
            n4 = 29 + (n4 & 0x1);
            ++month[0];
        }
        // The cast drops any time of day. For example, 5.75 remaining days adds 5, giving day 6.
        day[0] += (int) n2;
    }

    private static void makeDateParts(int year, int month, int day, int[] dYear, int[] dMonth, int[] dDay) {
        // Converts the day to a zero-based offset from the first day of the month.
        --day;
        int n = year - 1318;
        DateTime2 dateTime = toDateTime(hijriTable[n]);
        int n2 = hijriTable[n][0];
        // Adds the lengths of the months before the given month, using the same bit order as
        // getDaysInMonth.
        for (int i = 1; i < month; ++i) {
            day += 29 + (n2 & 0x1);
            n2 >>= 1;
        }
        DateTime2 dateTime2 = dateTime.addDays(day);
        dYear[0] = dateTime2.getYear();
        dMonth[0] = dateTime2.getMonth();
        dDay[0] = dateTime2.getDay();
    }

    private static long dateToDays(int year, int month, int day) {
        int[] year2 = new int[1];
        int[] month2 = new int[1];
        int[] day2 = new int[1];
        makeDateParts(year, month, day, year2, month2, day2);
        return CalendarData.getAbsoluteDays(year2[0], month2[0], day2[0]);
    }

    int getDatePart(DateTime2 date, int n) {
        int[] year = new int[1];
        int[] month = new int[1];
        int[] day = new int[1];
        checkTicks(date.getTicks());
        splitDate(date, year, month, day);
        switch (n) {
            case 0:
                return year[0];
            case 2:
                return month[0];
            case 3:
                return day[0];
        }
        // Part 1 is the day of the year. Parts 0, 2 and 3 were already returned above, so any
        // other value throws here.
        if (n != 1)
            throw new InvalidOperationException2("InvalidOperation_DateTimeParsing");

        // One-based day of the year. For example, 1 Muharram gives 0 + 1 = 1.
        long n2 = dateToDays(year[0], month[0], day[0]) - dateToDays(year[0], 1, 1) + 1L;
        return (int) n2;
    }

    private static DateTime2 toDateTime(int[] hijriRow) {
        return new DateTime2(hijriRow[1], hijriRow[2], hijriRow[3]);
    }
}
