/*
 * Julian calendar arithmetic over the shared tick timeline, where a day is 864000000000 ticks and
 * tick 0 falls on Julian year 1, January 3. getDatePart splits ticks into year, day of year, month
 * or day, and dateToTicks does the reverse; both shift by two days so the Julian day count lines
 * up with tick 0. The public getters and adders are built on these two methods, while
 * validateYear, checkMonth and checkDate throw ArgumentOutOfRangeException2 for out-of-range
 * fields before any conversion.
 */
package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.calendarsupport.CalendarData;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeInterval;

@SerializableMarker
public class JulianCalendar extends BaseCalendar {
    public static final int CURRENT_ERA = 1;

    /**
     * Upper year bound used by validateYear, setTwoDigitYearMax and toFourDigitYear.
     */
    int maxYear = 9999;

    public JulianCalendar() {
        this.twoDigitYearMax = 2029;

    }

    @Override
    public int getAlgorithmType() {
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[]{CURRENT_ERA};
    }

    @Override
    public DateHelper getMaxSupportedDateTime() {
        return DateHelper.MAX_VALUE.copy();
    }

    @Override
    public DateHelper getMinSupportedDateTime() {
        return DateHelper.MIN_VALUE.copy();
    }

    @Override
    public int getTwoDigitYearMax() {
        return this.twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        // Accepts 99 through maxYear; anything outside throws before the field changes.
        super.verifyWritable();
        if (value < 99 || value > maxYear) {
            throw new ArgumentOutOfRangeException2("year");
        }
        this.twoDigitYearMax = value;
    }

    @Override
    public DateHelper addMonths(DateHelper time, int months) {
        int y; int m;
        // 120000 months is 10000 years, which bounds the result near the supported year range and
        // keeps the later year arithmetic small.
        if (months < -120000 || months > 120000) {
            throw new ArgumentOutOfRangeException2("months");
        }

        int year = getDatePart(time.getTicks(), 0);
        int month = getDatePart(time.getTicks(), 2);
        int day = getDatePart(time.getTicks(), 3);
        // i is the zero-based month count from the start of the year; for example March plus -5
        // months gives i = -3, so m = 12 + (-2 % 12) = 10 and y = year + (-14 / 12) = year - 1,
        // which is October of the previous year.
        int i = month - 1 + months;
        if (i >= 0) {
            m = i % 12 + 1;
            y = year + i / 12;
        } else {
            m = 12 + (i + 1) % 12;
            y = year + (i - 11) / 12;
        }

        // The day is clamped to the target month's length, so January 31 plus one month gives
        // February 28 when y is not divisible by 4.
        int[] daysArray = (y % 4 == 0)
                ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;

        int days = daysArray[m] - daysArray[m - 1];
        if (day > days) {
            day = days;
        }

        // Taking ticks modulo one day keeps the original time of day on top of the new midnight.
        long t = dateToTicks(y, m, day) + time.getTicks() % 864000000000L;
        CalendarData.checkRange(t, getMinSupportedDateTime(), getMaxSupportedDateTime());
        return new DateHelper(t);
    }

    @Override
    public DateHelper addYears(DateHelper time, int years) {
        // Going through addMonths reuses its day clamping, so February 29 plus one year becomes
        // February 28.
        return addMonths(time, years * 12);
    }

    @Override
    public int getDayOfMonth(DateHelper time) {
        return getDatePart(time.getTicks(), 3);
    }

    @Override
    public int getDayOfWeek(DateHelper time) {
        // Whole days since tick 0, plus one, reduced modulo 7.
        return (int)(time.getTicks() / 864000000000L + 1L) % 7;
    }

    @Override
    public int getDayOfYear(DateHelper time) {
        return getDatePart(time.getTicks(), 1);
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        validateYear(year, era);
        checkMonth(month);

        int[] daysArray = (year % 4 == 0) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;
        return daysArray[month] - daysArray[month - 1];
    }

    @Override
    public int getDaysInYear(int year, int era) {
        return (!isLeapYear(year, era) ? 365 : 366);
    }

    @Override
    public int getEra(DateHelper time) {
        return CURRENT_ERA;
    }

    @Override
    public int getLeapMonth(int year, int era) {
        validateYear(year, era);
        return 0;
    }

    @Override
    public int getMonth(DateHelper time) {
        return getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        validateYear(year, era);
        return 12;
    }

    @Override
    public int getYear(DateHelper time) {
        return getDatePart(time.getTicks(), 0);
    }

    @Override
    public boolean isLeapDay(int year, int month, int day, int era) {
        checkMonth(month);
        checkDate(year, month, day);
        return (isLeapYear(year, era) && month == 2 && day == 29);
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        validateYear(year, era);
        checkMonth(month);
        return false;
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        validateYear(year, era);
        return (year % 4 == 0);
    }

    @Override
    public DateHelper toDateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, int era) {
        validateYear(year, era);
        checkMonth(month);
        checkDate(year, month, day);

        if (milliseconds < 0 || milliseconds >= 1000) {
            throw new ArgumentOutOfRangeException2("millisecond");
        }
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadHourMinuteSecond");
        }

        TimeInterval time = new TimeInterval(0, hour, minute, second, milliseconds);
        return new DateHelper(dateToTicks(year, month, day) + time.getTotalTicks());
    }

    @Override
    public int toFourDigitYear(int year) {
        if (year > maxYear) {
            throw new ArgumentOutOfRangeException2("year");
        }
        return super.toFourDigitYear(year);
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public Object deepClone() {
        JulianCalendar cal = new JulianCalendar();
        cal.setTwoDigitYearMax(getTwoDigitYearMax());
        return cal;
    }

    static void checkDate(int year, int month, int day) {
        // January 1 and 2 of year 1 would give a negative day count in dateToTicks, because tick 0
        // is January 3.
        if (year == 1 && month == 1 && day < 3) {
            throw new ArgumentOutOfRangeException2(null);
        }
        int[] daysArray = (year % 4 == 0) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;
        int daysInMonth = daysArray[month] - daysArray[month - 1];

        if (day < 1 || day > daysInMonth) {
            throw  new ArgumentOutOfRangeException2("day");
        }
    }

    static void checkEra(int era) {
        if (era != 0 && era != CURRENT_ERA) {
            throw new ArgumentOutOfRangeException2("era");
        }
    }

    static void checkMonth(int month) {
        if (month < 1 || month > 12) {
            throw new ArgumentOutOfRangeException2("month");
        }
    }

    void validateYear(int year, int era) {
        checkEra(era);

        if (year <= 0 || year > maxYear) {
            throw new ArgumentOutOfRangeException2("year");
        }
    }

    static long dateToTicks(int year, int month, int day) {
        // Day count is 365 per elapsed year, plus one per fourth year, plus the days before the
        // month, plus the day, minus one for zero-based days and minus two for the tick 0 offset;
        // year 1, January 3 yields 0.
        int[] daysArray = 0 != year % 4 ? CalendarData.DAYS_TO_MONTH_365 : CalendarData.DAYS_TO_MONTH_366;
        int num = year - 1;
        int num2 = (((((num * 0x16d) + (num / 4)) + daysArray[month - 1]) + day) - 1) - 2;
        return ((long)num2) * 864000000000L;
    }

    static int getDatePart(long ticks, int part) {
        // Adding two days of ticks undoes the shift applied in dateToTicks, and n becomes the
        // zero-based day number.
        long num = ticks + 1728000000000L;
        int n = (int)(num / 0xc92a69c000L);
        // 1461 days make one four-year cycle, and within it each 365-day block is one year.
        int num3 = n / 0x5b5;
        int d = n - (num3 * 0x5b5);
        int num4 = d / 0x16d;
        // The last day of a cycle, day 1460, would give block 4; it belongs to the fourth, leap,
        // year, so it is clamped to 3.
        if (num4 == 4) {
            num4 = 3;
        }
        if (part == 0) {
            return ((num3 * 4) + num4) + 1;
        }

        d -= num4 * 0x16d;
        if (part == 1) {
            return d + 1;
        }

        int[] daysArray = (num4 == 3) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;
        // d / 64 is a starting point for the linear scan, which then advances until d falls before
        // the cumulative day count of month index.
        int index = d >> 6;

        while (d >= daysArray[index]) {
            index++;
        }

        if (part == 2) {
            return index;
        }

        // For tick 0, d is 2 and the month is 1, so this yields day 3.
        return (d - daysArray[index - 1]) + 1;
    }
}
