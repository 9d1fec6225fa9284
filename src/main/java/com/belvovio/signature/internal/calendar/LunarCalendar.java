/*
 * Lunar calendar backed by a fixed per-year table of month lengths, supporting dates from
 * 1960-01-28 through the end of 2050-01-22. TableCalendarBase drives the date arithmetic through
 * the overridden hooks (month lengths, min and max year, supported dates), while era lookups are
 * delegated to a CalendarMath helper built from the lunar era data.
 */
package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.calendarsupport.CalendarData;
import com.belvovio.signature.internal.c.a.pd.internal.globalization.CalendarMath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class LunarCalendar extends TableCalendarBase {
    public static final int CURRENT_ERA = 1;

    CalendarMath helper;

    static DateHelper minDate;
    static DateHelper maxDate;

    static {
        minDate = new DateHelper(1960, 1, 28);
        maxDate = new DateHelper(2050, 1, 22, 23, 59, 59, 999);
        // 9999 extra ticks fill out the rest of the final millisecond, since one millisecond is
        // 10000 ticks.
        maxDate = new DateHelper(maxDate.getTicks() + 9999L);
    }

    private static final int[][] yearTable;

    static {
        // One row per year, starting at 1960, indexed by month number.
        yearTable = CalendarData.getLunarYearTable();
    }

    public LunarCalendar() {
        this.helper = new CalendarMath(this, CalendarData.getLunarEras());
    }

    @Override
    public int getEra(DateHelper time) {
        return helper.getEra(time);
    }

    @Override
    public int[] getEras() {
        return helper.getEraIds();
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
    public int getEraCount() {
        return 4;
    }

    @Override
    public int getTwoDigitYearMax() {
        // -1 marks an unset value; the first read fills in 99 as the default.
        if (this.twoDigitYearMax == -1) {
            twoDigitYearMax = 99;
        }

        return twoDigitYearMax;
    }

    @Override
    public Object deepClone() {
        LunarCalendar cal = new LunarCalendar();
        cal.setTwoDigitYearMax(getTwoDigitYearMax());

        return cal;
    }

    @Override
    int getMonthOffset(int year, int era) {
        // Returns whatever absolute year the era helper computes for this year and era.
        return this.helper.getAbsoluteYear(year, era);
    }

    @Override
    int getYearOffset(int year, DateHelper time) {
        return this.helper.getYearOfEraIn(year, time);
    }

    @Override
    int getMonthLength(int year, int month) {
        // Years outside the table rows are rejected before indexing.
        if (year < 1960 || year > 2049) {
            throw new ArgumentOutOfRangeException2("year");
        }
        return yearTable[year - 1960][month];
    }

    @Override
    int getMaxYear() {
        return 2049;
    }

    @Override
    DateHelper getMaxSupportedDate() {
        return maxDate;
    }

    @Override
    int getMinYear() {
        return 1960;
    }

    @Override
    DateHelper getMinSupportedDate() {
        return minDate;
    }
}
