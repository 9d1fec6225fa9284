/*
 * Implements a lunisolar calendar limited to lunar years 1912 through 2050. It gives the base
 * class its year bounds, date bounds and per-year table rows, and hands era and Gregorian-year
 * conversions to a calculator built from a matching era table. The static block fixes the
 * supported range once per class load. Each instance gets its own calculator.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.calendarhelpers.CalendarTables;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.calendarhelpers.TiffRasterWriter;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public class ChineseLunisolarCalendar extends LunisolarCalendarBase {

    TiffRasterWriter calculator = new TiffRasterWriter(this, CalendarTables.getChineseLunisolarEraInfo());

    static DateTimeValue minDate = new DateTimeValue(1912, 2, 18);
    static DateTimeValue maxDate;
    private static final int[][] yearInfo;

    static {
        DateTimeValue lastDay = new DateTimeValue(2051, 2, 10, 23, 59, 59, 999);
        // Extend the upper bound to the last tick of the final millisecond.
        maxDate = new DateTimeValue(lastDay.getTicks() + 9999L);
        yearInfo = CalendarTables.getChineseLunisolarYearInfo();
    }

    @Override
    int getGregorianYear(int year, int era) {
        return calculator.getGregorianYear(year, era);
    }

    @Override
    public int getEra(DateTimeValue time) {
        return calculator.getEra(time);
    }

    @Override
    int getEraYear(int year, DateTimeValue time) {
        return calculator.toEraYear(year, time);
    }

    @Override
    int getYearInfo(int lunarYear, int index) {
        // Rejects years outside 1912 to 2050 before indexing, so the lookup below only ever
        // touches rows 0 to 138.
        if (lunarYear < 1912 || lunarYear > 2050)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("year");

        // The row offset is the year minus 1912, so lunar year 2050 reads row 138, and index picks
        // the column within that row.
        return yearInfo[lunarYear - 1912][index];
    }

    @Override
    int getMaxCalendarYear() {
        return 2050;
    }

    @Override
    DateTimeValue getMaxDate() {
        return maxDate;
    }

    @Override
    public int[] getEras() {
        return calculator.getEraIds();
    }

    @Override
    int getMinCalendarYear() {
        return 1912;
    }

    @Override
    DateTimeValue getMinDate() {
        return minDate;
    }

    @Override
    public DateTimeValue getMaxSupportedDateTime() {
        return maxDate;
    }

    @Override
    public DateTimeValue getMinSupportedDateTime() {
        return minDate;
    }

    @Override
    public int getTwoDigitYearMax() {
        // -1 marks an unset limit; the first read stores 99 in the field, so later reads and
        // clones see 99 unless it is changed.
        if (twoDigitYearMax == -1)
            twoDigitYearMax = 99;

        return twoDigitYearMax;
    }

    @Override
    public int getCurrentEra() {
        return 1;
    }

    public Object deepClone() {
        // Only the two-digit-year limit is carried over; everything else, including the
        // calculator, comes from the new instance's own initializers.
        ChineseLunisolarCalendar clone = new ChineseLunisolarCalendar();
        clone.setTwoDigitYearMax(getTwoDigitYearMax());
        return clone;
    }
}
