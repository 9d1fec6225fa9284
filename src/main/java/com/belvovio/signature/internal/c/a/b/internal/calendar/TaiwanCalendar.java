/*
 * Implements a calendar starting at 1912-01-01 whose date arithmetic, field extraction and leap
 * tests all go to a calculator built from the Taiwan era table. toFourDigitYear only range-checks
 * the year and returns it unchanged. The class still stores a two-digit-year limit. That limit
 * defaults lazily to 99 and is validated against the calculator's maximum year when set.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.calendarhelpers.CalendarTables;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.calendarhelpers.TiffRasterWriter;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public class TaiwanCalendar extends CalendarInfo {

    /**
     * Lower bound of the supported dates, shared by every instance and returned by
     * getMinSupportedDateTime; the upper bound is the general maximum value.
     */
    final static DateTimeValue minDate = new DateTimeValue(1912, 1, 1);
    /**
     * Built per instance from this calendar and the Taiwan era table; the era ids, the maximum
     * year and all conversions come from it.
     */
    TiffRasterWriter calculator = new TiffRasterWriter(this, CalendarTables.getTaiwanEraInfo());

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
        return minDate;
    }

    @Override
    public int getTwoDigitYearMax() {
        // -1 marks an unset limit; the first read stores 99, so later reads and deepClone see that
        // value.
        if (twoDigitYearMax == -1)
            twoDigitYearMax = 99;

        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        super.verifyWritable();

        // The valid range is 99 through the calculator's maximum year inclusive; 98 throws, while
        // 99 is kept.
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
        // Month and day are tested first, so the calculator is consulted only for February 29 and
        // any other date returns false at once.
        return month == 2 && day == 29 && calculator.isValidDate(year, month, day, era);
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        return calculator.isLeapMonth(year, month, era);
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        return calculator.isValidYear(year, era) && calculator.getDaysInYear(year, era) == 366;
    }

    @Override
    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        return calculator.toDateTime(year, month, day, hour, minute, second, millisecond, era);
    }

    @Override
    public int toFourDigitYear(int year) {
        // Zero and negative years throw, so the accepted years start at 1.
        if (year <= 0)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("year");

        if (year > calculator.getMaxYear())
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("year");

        // A year between 1 and the maximum comes back as it is, so 5 returns 5; the two-digit-year
        // limit plays no part here.
        return year;
    }

    @Override
    public int getCurrentEra() {
        return 1;
    }

    public Object deepClone() {
        // Only the two-digit-year limit is copied, and the setter re-validates it, so it must lie
        // between 99 and the calculator's maximum year.
        TaiwanCalendar clone = new TaiwanCalendar();
        clone.setTwoDigitYearMax(getTwoDigitYearMax());
        return clone;
    }
}
