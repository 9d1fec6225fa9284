/*
 * Implements a one-era calendar by handing almost every date operation to a CalendarMath instance
 * built from this calendar and the era data from CalendarData.singleEraCalendarEras(). The class
 * itself manages the two-digit-year setting: the getter fills in a default on first read, the
 * setter checks read-only state and a range bounded by the helper's own maximum, and deepClone
 * copies that value. The supported range is DateHelper's own minimum and maximum values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.globalization.CalendarMath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class SingleEraCalendar extends BaseCalendar {
    // Static Fields
    public static int eraCount = 1;

    /**
     * Each instance creates its own helper and passes itself in. The delegating methods below all
     * go through it, so era ids, month arithmetic and validation come from the era data given
     * here.
     */
    CalendarMath math = new CalendarMath(this, com.belvovio.signature.internal.c.a.pd.internal.calendarutil.CalendarData.singleEraCalendarEras());

    // Properties
    @Override
    public int getAlgorithmType() {
        return 1;
    }

    /**
     * Gets the list of eras
     *
     * @return
     */
    @Override
    public int[] getEras() {
        return math.getEraIds();
    }

    /**
     * Gets the latest date  and time supported by this calendar.
     *
     * @return
     */
    @Override
    public DateHelper getMaxSupportedDateTime() {
        // Returns the result of copy() on the shared DateHelper bound rather than the static field
        // itself; the minimum accessor below does the same.
        return DateHelper.maxValue.copy();
    }

    /**
     * Gets the earliest date  and time supported by this calendar.
     *
     * @return
     */
    @Override
    public DateHelper getMinSupportedDateTime() {
        return DateHelper.minValue.copy();
    }

    /**
     * Gets the last year  of a 100-year range that can be represented by a 2-digit year number.
     *
     * @return
     */
    @Override
    public int getTwoDigitYearMax() {
        // The inherited field uses -1 to mean unset. The first read stores the default 4362, so
        // later reads and deepClone see that stored value.
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 4362;
        }
        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        // The read-only check runs before the range check, so a read-only calendar rejects even an
        // in-range value.
        super.checkReadOnly();
        // Accepted values run from 99 up to the maximum reported by the CalendarMath helper; for
        // example, 98 throws with the name year.
        if (value < 99 || value > math.getTwoDigitYearMax()) {
            throw new ArgumentOutOfRangeException2("year");
        }
        this.twoDigitYearMax = value;
    }

    // Methods
    @Override
    public DateHelper addMonths(DateHelper time, int months) {
        return math.addMonths(time, months);
    }

    @Override
    public DateHelper addYears(DateHelper time, int year) {
        return math.addYears(time, year);
    }

    @Override
    public int getDayOfMonth(DateHelper time) {
        return math.getDayOfMonth(time);
    }

    @Override
    public int getDayOfWeek(DateHelper time) {
        return math.getDayOfWeek(time);
    }

    @Override
    public int getDayOfYear(DateHelper time) {
        return math.getDayOfYear(time);
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        return math.getDaysInMonth(year, month, era);
    }

    @Override
    public int getDaysInYear(int year, int era) {
        return math.getDaysInYear(year, era);
    }

    @Override
    public int getEra(DateHelper time) {
        return math.getEra(time);
    }

    @Override
    public int getMinMonth(int year, int era) {
        return math.getMinMonth(year, era);
    }

    @Override
    public int getMonth(DateHelper time) {
        return math.getMonth(time);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        return math.getMonthsInYear(year, era);
    }

    @Override
    public int getWeekOfYear(DateHelper time, int rule, int firstDay) {
        return math.getWeekOfYear(time, rule, firstDay);
    }

    @Override
    public int getYearOfEra(DateHelper time) {
        return math.getYearOfEra(time);
    }

    @Override
    public boolean isValidDay(int year, int month, int day, int era) {
        return math.isValidDay(year, month, day, era);
    }

    @Override
    public boolean isValidMonth(int year, int month, int era) {
        return math.isValidMonth(year, month, era);
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        return math.isLeapYear(year, era);
    }

    @Override
    public DateHelper toDateTime(int year, int month, int day, int hour, int min, int sec, int millisec, int era) {
        return math.toDateTime(year, month, day, hour, min, sec, millisec, era);
    }

    @Override
    public int expandTwoDigitYear(int year) {
        // Reads the limit through getTwoDigitYearMax so the lazy default is in place before the
        // helper expands the year.
        return math.expandTwoDigitYear(year, getTwoDigitYearMax());
    }

    /**
     * Gets the current era.
     *
     * @return
     */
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
        SingleEraCalendar scalendar = new SingleEraCalendar();
        // Only the two-digit-year setting carries over, and it goes through the setter, so the
        // setter's read-only and range checks run on the new instance.
        scalendar.setTwoDigitYearMax(this.getTwoDigitYearMax());
        return scalendar;
    }
}
