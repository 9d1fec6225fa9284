/*
 * Implements a calendar whose date operations all go straight to a calculator built with the
 * Korean era table, so month lengths, leap rules, eras and conversions all come from that
 * calculator. The class itself keeps only the two-digit-year limit. That limit defaults lazily to
 * 4362 and is checked against the calculator's maximum year when set. toFourDigitYear reads the
 * limit to expand short years.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.calendarhelpers.CalendarTables;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.calendarhelpers.TiffRasterWriter;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public class KoreanCalendar extends CalendarInfo {

    TiffRasterWriter calculator = new TiffRasterWriter(this, CalendarTables.getKoreanEraInfo());

    public static int defaultEra = 1;

    @Override
    public int getAlgorithmType() {
        return 1;
    }

    @Override
    public int[] getEras() {
        return calculator.getEraIds();
    }

    @Override
    public DateTimeValue getMaxSupportedDateTime() {
        return DateTimeValue.MAX_VALUE.copy();
    }

    @Override
    public DateTimeValue getMinSupportedDateTime() {
        return DateTimeValue.MIN_VALUE.copy();
    }

    @Override
    public int getTwoDigitYearMax() {
        // -1 marks an unset limit; the first read writes 4362 into the field, so reading changes
        // the state that deepClone copies.
        if (twoDigitYearMax == -1)
            twoDigitYearMax = 4362;

        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        // Runs before the range check, so its outcome takes precedence over the year validation.
        super.verifyWritable();

        // Accepts 99 through the calculator's maximum year inclusive; for example 98 throws and 99
        // is stored.
        if (value < 99 || value > calculator.getMaxYear())
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("year");

        this.twoDigitYearMax = value;
    }

    @Override
    public DateTimeValue addMonths(DateTimeValue time, int months) {
        return calculator.addMonths(time, months);
    }

    @Override
    public DateTimeValue addYears(DateTimeValue time, int years) {
        return calculator.addYears(time, years);
    }

    @Override
    public int getDayOfMonth(DateTimeValue time) {
        return calculator.getDayOfMonth(time);
    }

    @Override
    public int getDayOfWeek(DateTimeValue time) {
        return calculator.getDayOfWeek(time);
    }

    @Override
    public int getDayOfYear(DateTimeValue time) {
        return calculator.getDayOfYear(time);
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        return calculator.getDaysInMonth(year, month, era);
    }

    @Override
    public int getDaysInYear(int year, int era) {
        return calculator.getDaysInYear(year, era);
    }

    @Override
    public int getEra(DateTimeValue time) {
        return calculator.getEra(time);
    }

    @Override
    public int getLeapMonth(int year, int era) {
        return calculator.getLeapMonth(year, era);
    }

    @Override
    public int getMonth(DateTimeValue time) {
        return calculator.getMonth(time);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        return calculator.getMonthsInYear(year, era);
    }

    @Override
    public int getWeekOfYear(DateTimeValue time, int rule, int firstDayOfWeek) {
        return calculator.getWeekOfYear(time, rule, firstDayOfWeek);
    }

    @Override
    public int getYear(DateTimeValue time) {
        return calculator.getYearOfEra(time);
    }

    @Override
    public boolean isLeapDay(int year, int month, int day, int era) {
        // The validity check runs first, so an out-of-range year or impossible date yields false
        // without reaching the month and day test; only February 29 of a valid date counts.
        return calculator.isValidDate(year, month, day, era) && month == 2 && day == 29;
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        return calculator.isLeapMonth(year, month, era);
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        // Leap only when the year is valid for the era and has 366 days; the validity check keeps
        // invalid years away from the day count.
        return calculator.isValidYear(year, era) && calculator.getDaysInYear(year, era) == 366;
    }

    @Override
    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        return calculator.toDateTime(year, month, day, hour, minute, second, millisecond, era);
    }

    @Override
    public int toFourDigitYear(int year) {
        // Passes the current limit, so an unset limit becomes 4362 here before the expansion.
        return calculator.getFullYear(year, getTwoDigitYearMax());
    }

    @Override
    public int getCurrentEra() {
        return 1;
    }

    public Object deepClone() {
        // The clone's setter re-runs the writability and range checks, so the copied limit must
        // lie between 99 and the calculator's maximum year.
        KoreanCalendar clone = new KoreanCalendar();
        clone.setTwoDigitYearMax(getTwoDigitYearMax());
        return clone;
    }
}
