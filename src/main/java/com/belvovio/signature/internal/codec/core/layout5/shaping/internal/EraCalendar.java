/*
 * Converts between Gregorian dates, held as tick counts, and era-based year numbers for a calendar
 * whose eras come from getEras. getDatePart splits a tick count into year, day of year, month or
 * day of month using 400-, 100- and 4-year cycles. The public getters that call it, and
 * getDayOfWeek, first run checkRange against the CalendarRange. Era lookups scan the eras array in
 * order and stop at the first era whose startTicks the date reaches.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.internal;

final class EraCalendar {
    /**
     * Days that come before each month, for indexes 0 to 12, in a common year. Entry 12 is the
     * length of the year and stops the month search.
     */
    private static int[] cumulativeDaysCommon = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    private static int[] cumulativeDaysLeap = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};

    private CalendarRange range;
    private Era[] eras;

    /**
     * Every era array built here runs from the latest start to the earliest, as the first-match
     * scans in getEra, getYearOfEra and toEraYear require. The IDs listed with no eras return an
     * empty array, on which those scans always throw; any ID not listed throws at once.
     */
    static Era[] getEras(int calendarID) {
        Era[] eras;
        switch (calendarID) {
            case 3:
                eras = new Era[4];
                eras[0] = new Era(4, 627358176000000000L, 1988, 1, 8011);
                eras[1] = new Era(3, 607779936000000000L, 1925, 1, 64);
                eras[2] = new Era(2, 603234432000000000L, 1911, 1, 15);
                eras[3] = new Era(1, 589167648000000000L, 1867, 1, 45);
                return eras;
            case 5:
                eras = new Era[1];
                eras[0] = new Era(1, 0L, -2333, 2334, 12332);
                return eras;
            case 7:
                eras = new Era[1];
                eras[0] = new Era(1, 0L, -543, 544, 10542);
                return eras;
            case 4:
                eras = new Era[1];
                eras[0] = new Era(1, 603052128000000000L, 1911, 1, 8088);
                return eras;
            case 14:
                eras = new Era[2];
                eras[0] = new Era(4, 627358176000000000L, 1988, 1, 8011);
                eras[1] = new Era(3, 607779936000000000L, 1925, 1, 64);
                return eras;
            case 0:
            case 1:
            case 2:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                eras = new Era[0];
                return eras;
            default:
                throw new IllegalArgumentException("Calendar ID");
        }
    }

    EraCalendar(CalendarRange range, Era[] eras) {
        this.range = range;
        this.eras = eras;
        this.range.getMinDate();
    }

    /**
     * An era of 0 means the range's default era. For example, an era whose yearOffset is 1988
     * gives 1990 for year 2, provided 2 lies within that era's minYear..maxYear; an era ID not
     * found in the array throws.
     */
    final int toGregorianYear(int year, int era) {
        if (year < 0) throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_NeedNonNegNum");
        if (era == 0) era = this.range.getDefaultEra();

        for (int i = 0; i < this.eras.length; ++i) {
            if (era == this.eras[i].eraId) {
                if (year >= this.eras[i].minYear && year <= this.eras[i].maxYear)
                    return this.eras[i].yearOffset + year;
                else throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
            }
        }

        throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
    }

    // part: 0 = year, 1 = day of year, 2 = month, otherwise day of month
    private int getDatePart(long ticks, int part) {
        this.checkRange(ticks);
        // A day is 864000000000 ticks, at 10,000,000 ticks per second, so n is a zero-based day
        // count.
        int n = (int) (ticks / 864000000000L);
        int num4 = n / 146097;
        n -= num4 * 146097;
        int num3 = n / 36524;
        // The last day of a 400-year cycle gives 4 here. Capping it at 3 keeps that day in the
        // fourth century as its day 36524.
        if (num3 == 4) num3 = 3;
        n -= num3 * 36524;
        int num2 = n / 1461;
        n -= num2 * 1461;
        int num = n / 365;
        // The same cap applies to the leap day that ends a 4-year block: n = 1460 gives 4, which
        // is capped to 3 and leaves index 365, the 366th day of the year.
        if (num == 4) num = 3;

        // Example: day 365 gives num4 = num3 = num2 = 0 and num = 1, so the year is 2, and n then
        // becomes 0, the first day of that year.
        if (part == 0) return (num4 * 400) + (num3 * 100) + (num2 * 4) + num + 1;
        n -= num * 365;

        if (part == 1) return n + 1;

        boolean flag;

        // The year is leap when it is the fourth year of a 4-year block, unless that block is the
        // last one of a century (num2 == 24) in any century other than the fourth of the 400-year
        // cycle.
        if (num == 3 && (num2 != 24 || num3 == 3)) flag = true;
        else flag = false;

        int[] array = flag ? EraCalendar.cumulativeDaysLeap : EraCalendar.cumulativeDaysCommon;

        // No month has 64 days or more, so n >> 6 never starts past the target month and the loop
        // only moves forward. For example, n = 0 starts at index 0, steps to 1, and gives month 1,
        // day 1.
        int i = n >> 6;

        while (n >= array[i]) i++;

        if (part == 2) return i;

        return n - array[i - 1] + 1;
    }

    private void checkRange(long ticks) {
        if (ticks < this.range.getMinDate().getTicks() || ticks > this.range.getMaxDate().getTicks())
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
    }

    public final int getDayOfMonth(DateTime2 time) {
        return this.getDatePart(time.getTicks(), 3);
    }

    /**
     * Day 0 gives 1 and day 6 gives 0, so results run from 0 to 6.
     */
    public final int getDayOfWeek(DateTime2 time) {
        this.checkRange(time.getTicks());
        return (int) ((time.getTicks() / 864000000000L + 1L) % 7L);
    }

    /**
     * Unlike the other getters, this one does not call checkRange; a date before the start of
     * every era throws.
     */
    public final int getEra(DateTime2 time) {
        long ticks = time.getTicks();

        for (int i = 0; i < this.eras.length; i++) {
            if (ticks >= this.eras[i].startTicks) return this.eras[i].eraId;
        }

        throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Era");
    }

    public final int getMonth(DateTime2 time) {
        return this.getDatePart(time.getTicks(), 2);
    }

    /**
     * Example: a Gregorian year of 1990 in an era whose yearOffset is 1988 gives 2.
     */
    public final int getYearOfEra(DateTime2 time) {
        long d = time.getTicks();
        int year = this.getDatePart(d, 0);

        for (int i = 0; i < this.eras.length; i++) {
            if (d >= this.eras[i].startTicks) return year - this.eras[i].yearOffset;
        }

        throw new IllegalArgumentException("Argument_NoEra");
    }

    /**
     * Uses the same scan as getYearOfEra, but the Gregorian year comes from the caller instead of
     * from time.
     */
    public final int toEraYear(int year, DateTime2 time) {
        long d = time.getTicks();

        for (int i = 0; i < this.eras.length; i++) {
            if (d >= this.eras[i].startTicks) return year - this.eras[i].yearOffset;
        }

        throw new IllegalArgumentException("Argument_NoEra");
    }

    /**
     * The era year is first mapped to a Gregorian year, so toGregorianYear's exceptions apply
     * here. After that mapping, 2000 is a leap year, 1900 is not, and 2024 is.
     */
    public final boolean isLeapYear(int year, int era) {
        year = this.toGregorianYear(year, era);
        return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0));
    }
}
