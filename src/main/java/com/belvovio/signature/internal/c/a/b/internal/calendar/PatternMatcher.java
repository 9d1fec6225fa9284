/*
 * Implements a calendar over tick counts of 864000000000 per day, with twelve months, one era and
 * a leap year whenever the year divides by four. dateToTicks turns year, month and day into ticks
 * and getDatePart turns ticks back into fields; they share a two-day shift. The year, month, day
 * and day-of-year getters decode through getDatePart. addMonths decodes a date, adjusts it and
 * re-encodes it, then checks the result against the min and max dates. Years are bounded by
 * maxYear.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.calendarutil.CalendarData;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

@FormatInfoMarker
public class PatternMatcher extends BufferBase {
    public static final int AD_ERA = 1;
    /**
     * Upper year bound used by validateYear, normalizeYear and setTwoDigitYearMax; the constructor
     * sets it to 9999.
     */
    int maxYear;

    public PatternMatcher() {
        maxYear = 9999;
        // twoDigitYearMax is inherited from BufferBase; deepClone carries this value over to the
        // copy.
        twoDigitYearMax = 2029;
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }

    @Override
    public DateTimeValue getMinDate() {
        return DateTimeValue.MIN_VALUE.copy();
    }

    @Override
    public DateTimeValue getMaxDate() {
        return DateTimeValue.MAX_VALUE.copy();
    }

    @Override
    public int getTwoDigitYearMax() {
        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        // The writability check runs before the range check; 99 and 9999 are accepted, while 98
        // and 10000 throw.
        super.verifyWritable();
        if (value < 99 || value > maxYear) {
            throw new ArgumentOutOfRangeException2("year");
        }

        twoDigitYearMax = value;
    }

    @Override
    public DateTimeValue addMonths(DateTimeValue time, int months) {
        // A limit of 120000 months is 10000 years, which matches maxYear; larger magnitudes are
        // rejected before any arithmetic.
        if (months < -120000 || months > 120000) {
            throw new ArgumentOutOfRangeException2("months");
        }

        int patternDay;
        int patternMonth;
        int patternYear;
        patternYear = getDatePart(time.getTicks(), 0);
        patternMonth = getDatePart(time.getTicks(), 2);
        patternDay = getDatePart(time.getTicks(), 3);
        // num5 is the target month as a zero-based count from January of the current year, e.g.
        // March (3) plus 11 months gives 13, which is February of the next year.
        int num5 = (patternMonth - 1) + months;

        if (num5 >= 0) {
            patternMonth = (num5 % 12) + 1;
            patternYear += num5 / 12;
        } else {
            // Java's % and / truncate toward zero, hence the shifted formulas: num5 = -1 gives
            // month 12 + 0 = 12 and year -1, and num5 = -13 gives December two years back.
            patternMonth = 12 + ((num5 + 1) % 12);
            patternYear += (num5 - 11) / 12;
        }

        int[] numArray;

        numArray = (patternYear % 4 == 0)
                ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;
        int num6 = numArray[patternMonth] - numArray[patternMonth - 1];

        // Clamps to the target month's length, so 31 January plus one month lands on the last day
        // of February.
        if (patternDay > num6) {
            patternDay = num6;
        }

        // The remainder modulo one day's ticks carries the original time of day onto the new date.
        long ticks = dateToTicks(patternYear, patternMonth, patternDay) + (time.getTicks() % 864000000000L);

        CalendarData.checkTicksRange(ticks, getMaxDate(), getMinDate());

        return new DateTimeValue(ticks);
    }

    @Override
    public DateTimeValue addYears(DateTimeValue time, int years) {
        // Reuses addMonths for its range check and day clamping; a year count beyond 10000 in
        // either direction fails that check.
        return addMonths(time, years * 12);
    }

    @Override
    public int getDayOfMonth(DateTimeValue time) {
        return getDatePart(time.getTicks(), 3);
    }

    @Override
    public int getDayOfWeek(DateTimeValue time) {
        // Whole days since tick zero, plus one, modulo 7; tick zero yields 1.
        return (int) ((time.getTicks() / 864000000000L) + 1L) % 7;
    }

    @Override
    public int getDayOfYear(DateTimeValue time) {
        return getDatePart(time.getTicks(), 1);
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        int[] numArray;

        validateYear(year, era);
        validateMonth(month);
        // The table holds cumulative month starts, so the difference between consecutive entries
        // is the month length.
        numArray = (year % 4 == 0) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;

        return numArray[month] - numArray[month - 1];
    }

    @Override
    public int getDaysInYear(int year, int era) {
        if (!isLeapYear(year, era)) {
            return 365;
        }

        return 366;
    }

    @Override
    public int getEra(DateTimeValue time) {
        return 1;
    }

    @Override
    public int getLeapMonth(int year, int era) {
        validateYear(year, era);

        return 0;
    }

    @Override
    public int getMonth(DateTimeValue time) {
        return getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        validateYear(year, era);

        return 12;
    }

    @Override
    public int getYear(DateTimeValue time) {
        return getDatePart(time.getTicks(), 0);
    }

    @Override
    public boolean isLeapDay(int year, int month, int day, int era) {
        validateMonth(month);
        validateDate(year, month, day);

        // 0x1d is 29, so only February 29 of a year divisible by four counts.
        return isLeapYear(year, era) && (month == 2) && (day == 0x1d);
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        validateYear(year, era);
        validateMonth(month);

        return false;
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        validateYear(year, era);

        return year % 4 == 0;
    }

    @Override
    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second,
                                    int millisecond, int era) {
        validateYear(year, era);
        validateMonth(month);
        validateDate(year, month, day);

        if ((millisecond < 0) || (millisecond >= 1000)) {
            throw new ArgumentOutOfRangeException2("millisecond");
        }

        // 0x18 is 24; hour, minute and second must each lie in their usual half-open range.
        if ((hour < 0) || (hour >= 0x18) || (minute < 0) || (minute >= 60) || (second < 0) || (second >= 60)) {
            throw new ArgumentOutOfRangeException2("ArgumentOutOfRange_BadHourMinuteSecond");
        }

        // A zero-day TimeSpan gives the time of day in ticks, which is added to the date's
        // midnight.
        TimeSpan timeSpan = new TimeSpan(0, hour, minute, second, millisecond);

        return new DateTimeValue(dateToTicks(year, month, day) + timeSpan.getTicks());
    }

    @Override
    public int normalizeYear(int year) {
        if (year > maxYear) {
            throw new ArgumentOutOfRangeException2("year");
        }

        return super.normalizeYear(year);
    }

    @Override
    public int getCurrentEra() {
        return 1;
    }

    public Object deepClone() {
        // The new instance gets maxYear from its constructor; only twoDigitYearMax is copied,
        // through the setter and its checks.
        PatternMatcher patternMatcher = new PatternMatcher();
        patternMatcher.setTwoDigitYearMax(getTwoDigitYearMax());
        return patternMatcher;
    }

    static void validateDate(int year, int month, int day) {
        int[] numArray;

        // Because of the two-day shift in dateToTicks, January 1 and 2 of year 1 would give day
        // counts of -2 and -1, so they are rejected; January 3 maps to tick 0.
        if ((year == 1) && (month == 1) && day < 3) {
            throw new ArgumentOutOfRangeException2(null);
        }

        numArray = (year % 4 == 0) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;
        int num = numArray[month] - numArray[month - 1];

        if ((day < 1) || (day > num)) {
            throw new ArgumentOutOfRangeException2("day");
        }
    }

    static void validateEra(int era) {
        if ((era != 0) && ((era != 1))) {
            throw new ArgumentOutOfRangeException2("era");
        }
    }

    static void validateMonth(int month) {
        if ((month < 1) || (month > 12)) {
            throw new ArgumentOutOfRangeException2("month");
        }
    }

    void validateYear(int year, int era) {
        validateEra(era);

        // Valid years run from 1 to maxYear.
        if ((year <= 0) || (year > maxYear)) {
            throw new ArgumentOutOfRangeException2("year");
        }
    }

    static long dateToTicks(int year, int month, int day) {
        int[] numArray = (0 == year % 4) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;
        // The day count is 365 per elapsed year, plus one per elapsed fourth year, plus the days
        // before the month, plus day - 1 - 2. For year 5, January 3 with num = 4, that is 1460 + 1
        // + 0 + 0 = 1461 days.
        int num = year - 1;

        return 864000000000L * ((((num * 365) + (num / 4)) + numArray[month - 1]) + day - 1 - 2);
    }

    // part: 0 = year, 1 = day of year, 2 = month, otherwise day of month
    static int getDatePart(long ticks, int part) {
        int[] numArray;
        // Adding two days of ticks undoes the shift in dateToTicks, so 1461 days become 1463.
        int num = ((int) ((ticks + 1728000000000L) / 864000000000L));
        // 0x5b5 is 1461, the days in one four-year cycle; for 1463, num2 = 1 and num becomes 2.
        int num2 = num / 0x5b5;
        num -= num2 * 0x5b5;
        // 0x16d is 365, so num3 is the year within the cycle; num3 = 3 is the leap year, which
        // matches year % 4 == 0 after the +1 below.
        int num3 = num / 0x16d;

        // The cycle's last day (offset 1460) divides to 4 but belongs to the leap year.
        if (num3 == 4) {
            num3 = 3;
        }

        if (part == 0) {
            return ((((num2 * 4) + num3) + 1));
        }

        num -= num3 * 0x16d;

        if (part == 1) {
            return num + 1;
        }

        numArray = (num3 == 3) ? CalendarData.DAYS_TO_MONTH_366 : CalendarData.DAYS_TO_MONTH_365;

        // No month exceeds 31 days, so starting at num / 64 never overshoots; the loop stops at
        // the first month start beyond num, and its index is the 1-based month.
        int index = num >> 6;

        while (num >= numArray[index]) {
            index += 1;
        }

        if (part == 2) {
            return index;
        }

        return ((num - numArray[index - 1]) + 1);
    }
}
