/*
 * Provides a Buddhist-era calendar in which all date arithmetic and field lookups are delegated to
 * a GregorianCalendarImpl built from this instance and the Buddhist era table. The class itself
 * decides only its algorithm type, supported range, current era value and two-digit-year window.
 * The window starts as -1 and is lazily set to 2572 on first read, and toFourDigitYear reads it
 * through the getter, so the default is always applied. deepClone builds a fresh instance and
 * copies only that window across.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.runtime.core.system.internal.calendarsupport.CalendarTables;
import com.belvovio.signature.internal.bundled.lib.core.internal.culturedata.GregorianCalendarImpl;

@FormatInfoMarker
public class BuddhistCalendar extends CalendarInfo {
    public static int DEFAULT_VERSION = 1;
    /**
     * Created once in the constructor and receives every arithmetic and field call, so era
     * handling and year limits come from the Buddhist era table passed to it.
     */
    GregorianCalendarImpl core;

    public BuddhistCalendar() {
        super();
        core = new GregorianCalendarImpl(this, CalendarTables.getBuddhistEras());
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
        // Returns the result of copy() on the shared constant rather than the constant itself.
        return DateTimeValue.MAX_VALUE.copy();
    }

    @Override
    public DateTimeValue getMinSupportedDateTime() {
        return DateTimeValue.MIN_VALUE.copy();
    }

    @Override
    public int getTwoDigitYearMax() {
        // A value of -1 means no window has been set yet; the first read stores 2572, so later
        // reads and toFourDigitYear see the same value.
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 2572;
        }
        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        // The writability check runs before the range check, so a read-only instance fails even
        // when the value is in range.
        super.verifyWritable();
        // The accepted range runs from 99 up to the core's maximum year, both ends inclusive; for
        // example, 98 is rejected.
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
    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, int era) {
        return core.toDateTime(year, month, day, hour, minute, second, milliseconds, era);
    }

    @Override
    public int toFourDigitYear(int year) {
        // Going through getTwoDigitYearMax rather than the field means an unset window is passed
        // as 2572, never as -1.
        return core.toFourDigitYear(year, getTwoDigitYearMax());
    }

    @Override
    public int getCurrentEraValue() {
        return 1;
    }

    public Object deepClone() {
        BuddhistCalendar rv = new BuddhistCalendar();
        // The copy goes through the setter, so it repeats the writability and range checks; a
        // window outside 99 to the core's maximum year makes cloning throw.
        rv.setTwoDigitYearMax(getTwoDigitYearMax());
        return rv;
    }
}
