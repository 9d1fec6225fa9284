/*
 * Defines a table-driven calendar covering years 918 to 2050 with the single era value 1. It gives
 * TableCalendarBase its year bounds, date bounds and per-year data, taken from a table loaded once
 * in the static initializer. Era and year conversions return the year unchanged after range
 * checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class TwoEraCalendar extends TableCalendarBase {
    public static int eraCount = 1;

    static DateHelper minDate = new DateHelper(918, 2, 14);
    static DateHelper maxDate;
    private final static int[][] yearTable;

    static {
        DateHelper v = new DateHelper(2051, 2, 10, 23, 59, 59, 999);
        // The upper bound adds 9999 ticks to the instant built on the line above; getMaxDate and
        // getMaxSupportedDateTime both return this same static object.
        maxDate = new DateHelper(v.getTicks() + 9999);
        yearTable = com.belvovio.signature.internal.c.a.pd.internal.calendarutil.CalendarData.twoEraCalendarYearTable();
    }

    @Override
    public int getEra(DateHelper time) {
        // The base class check rejects out-of-range times before the fixed era 1 is returned.
        super.checkTicksRange(time.getTicks());
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }

    @Override
    public DateHelper getMaxSupportedDateTime() {
        return maxDate;
    }

    @Override
    public DateHelper getMinSupportedDateTime() {
        return minDate;
    }

    @Override
    public int getTwoDigitYearMax() {
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 4362;
        }
        return twoDigitYearMax;
    }

    @Override
    public int getCurrentEraValue() {
        return 1;
    }

    /**
     * Creates a new calendar that is a copy of the current instance.
     *
     * @return
     */
    @Override
    public Object deepClone() {
        TwoEraCalendar scalendar = new TwoEraCalendar();
        scalendar.setTwoDigitYearMax(getTwoDigitYearMax());
        return scalendar;
    }

    @Override
    int getAbsoluteYear(int year, int era) {
        // Era 0 is accepted as well as 1, and a valid year is returned unchanged, so the absolute
        // year and the year of era are the same.
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException2("era");
        }
        if (year < 918 || year > 2050) {
            throw new ArgumentOutOfRangeException2("year");
        }
        return year;
    }

    @Override
    int getYearOfEraIn(int year, DateHelper time) {
        return year;
    }

    @Override
    int getYearInfo(int year, int month) {
        if (year < 918 || year > 2050) {
            throw new ArgumentOutOfRangeException2("year");
        }
        // Rows start at year 918, so year 2000 reads row 1082; the range check above limits the
        // row index to 0 through 1132.
        return yearTable[year - 918][month];
    }

    @Override
    int getMaxCalendarYear() {
        return 2050;
    }

    @Override
    DateHelper getMaxDate() {
        return maxDate;
    }

    @Override
    int getMinCalendarYear() {
        return 918;
    }

    @Override
    DateHelper getMinDate() {
        return minDate;
    }
}
