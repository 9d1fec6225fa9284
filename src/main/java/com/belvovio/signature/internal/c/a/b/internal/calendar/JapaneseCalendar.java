/*
 * Provides a Japanese-era calendar that delegates arithmetic and field lookups to a
 * GregorianCalendarImpl built with the Japanese era table. It keeps its own start date of 8
 * September 1868, its year validation and its two-digit-year rules. The two-digit window defaults
 * to 99 on first read. toFourDigitYear does not use that window: it returns era years unchanged
 * after bounds checks. The current era value is the highest entry the core reports, and deepClone
 * copies only the window.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.runtime.core.system.internal.calendarsupport.CalendarTables;
import com.belvovio.signature.internal.bundled.lib.core.internal.culturedata.GregorianCalendarImpl;

@FormatInfoMarker
public class JapaneseCalendar extends CalendarInfo {
    /**
     * This constant is returned directly as the minimum supported date, whereas the maximum goes
     * through copy().
     */
    static final DateTimeValue START_DATE = new DateTimeValue(1868, 9, 8);
    GregorianCalendarImpl core;

    public JapaneseCalendar() {
        core = new GregorianCalendarImpl(this, CalendarTables.getJapaneseEras());
    }

    @Override
    public int getAlgorithmType() {
        return 1;
    }

    @Override
    public int[] getEras() {
        return core.getEras();
    }

    @Override
    public DateTimeValue getMaxSupportedDateTime() {
        return DateTimeValue.MAX_VALUE.copy();
    }

    @Override
    public DateTimeValue getMinSupportedDateTime() {
        return START_DATE;
    }

    @Override
    public int getTwoDigitYearMax() {
        if (twoDigitYearMax == -1) {
            // A value of -1 means unset; the first read stores 99, which sits exactly on the
            // setter's lower bound.
            twoDigitYearMax = 99;
        }
        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        super.verifyWritable();
        // The accepted range runs from 99 up to the core's maximum year, both ends inclusive.
        if (value < 99 || value > core.getMaxYear()) {
            throw new ArgumentOutOfRangeException2("year");
        }
        twoDigitYearMax = value;
    }

    @Override
    public DateTimeValue addMonths(DateTimeValue time, int months) {
        return core.addMonths(time, months);
    }

    @Override
    public DateTimeValue addYears(DateTimeValue time, int years) {
        return core.addYears(time, years);
    }

    @Override
    public int getDayOfMonth(DateTimeValue time) {
        return core.getDayOfMonth(time);
    }

    @Override
    public int getDayOfWeek(DateTimeValue time) {
        return core.getDayOfWeek(time);
    }

    @Override
    public int getDayOfYear(DateTimeValue time) {
        return core.getDayOfYear(time);
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        return core.getDaysInMonth(year, month, era);
    }

    @Override
    public int getDaysInYear(int year, int era) {
        return core.getDaysInYear(year, era);
    }

    @Override
    public int getEra(DateTimeValue time) {
        return core.getEra(time);
    }

    @Override
    public int getLeapMonth(int year, int era) {
        return core.getLeapMonth(year, era);
    }

    @Override
    public int getMonth(DateTimeValue time) {
        return core.getMonth(time);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        return core.getMonthsInYear(year, era);
    }

    @Override
    public int getWeekOfYear(DateTimeValue time, int rule, int firstDayOfWeek) {
        return core.getWeekOfYear(time, rule, firstDayOfWeek);
    }

    @Override
    public int getYear(DateTimeValue time) {
        return core.getYear(time);
    }

    @Override
    public boolean isLeapDay(int year, int month, int day, int era) {
        return core.isLeapDay(year, month, day, era);
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        return core.isLeapMonth(year, month, era);
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        return core.isLeapYear(year, era);
    }

    @Override
    boolean isValidYear(int year, int era) {
        return core.isValidYear(year, era);
    }

    @Override
    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, int era) {
        return core.toDateTime(year, month, day, hour, minute, second, milliseconds, era);
    }

    @Override
    public int toFourDigitYear(int year) {
        // Era years are not expanded: any year from 1 to the core's maximum is returned as given,
        // for example 30 stays 30, while 0 or negative values throw.
        if (year <= 0) {
            throw new ArgumentOutOfRangeException2("year");
        }
        if (year > core.getMaxYear()) {
            throw new ArgumentOutOfRangeException2("year");
        }
        return year;
    }

    @Override
    public int getCurrentEraValue() {
        // This is derived from the era table as its highest era value, like getEra, which asks
        // the core.
        int current = 0;
        // An empty era list leaves the result at 0; for example, eras {1, 2, 3, 4, 5} give 5.
        for (int era : core.getEras()) {
            current = Math.max(current, era);
        }
        return current;
    }

    public Object deepClone() {
        JapaneseCalendar rv = new JapaneseCalendar();
        // The copy goes through the setter, so a window outside 99 to the core's maximum year
        // makes cloning throw.
        rv.setTwoDigitYearMax(getTwoDigitYearMax());
        return rv;
    }
}
