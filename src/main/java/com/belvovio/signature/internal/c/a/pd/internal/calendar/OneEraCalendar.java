package com.belvovio.signature.internal.c.a.pd.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.globalization.CalendarMath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 * Table-driven calendar for years 1912..2050. Era and year-of-era conversions go through math and
 * its era table.
 */
@SerializableMarker
public class OneEraCalendar extends TableCalendarBase {
    static DateHelper minDate = new DateHelper(1912, 2, 18);
    static DateHelper maxDate;
    private static final int[][] yearTable;

    static {
        DateHelper v = new DateHelper(2051, 2, 10, 23, 59, 59, 999);
        maxDate = new DateHelper(v.getTicks() + 9999);
        yearTable = com.belvovio.signature.internal.c.a.pd.internal.calendarutil.CalendarData.oneEraCalendarYearTable();
    }

    CalendarMath math = new CalendarMath(this, com.belvovio.signature.internal.c.a.pd.internal.calendarutil.CalendarData.oneEraCalendarEras());
    // Methods

    @Override
    public int getEra(DateHelper time) {
        return (math.getEra(time));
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
        // Returns the shared static instance, so callers must not modify it.
        return maxDate;
    }

    /**
     * Gets the earliest date  and time supported by this calendar.
     *
     * @return
     */
    @Override
    public DateHelper getMinSupportedDateTime() {
        return minDate;
    }


    /**
     * Gets the last year  of a 100-year range that can be represented by a 2-digit year number.
     *
     * @return
     */
    @Override
    public int getTwoDigitYearMax() {
        // -1 means unset. The default here is 99, unlike the 4362 used by the other calendars in
        // this package.
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 99;
        }
        return twoDigitYearMax;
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
        OneEraCalendar scalendar = new OneEraCalendar();
        // Copies only twoDigitYearMax. A value that was never set becomes 99 on the copy.
        scalendar.setTwoDigitYearMax(getTwoDigitYearMax());
        return scalendar;
    }

    @Override
    int getAbsoluteYear(int year, int era) {
        // Unlike TwoEraCalendar, the era table decides how a year and era map to an absolute year.
        return math.getAbsoluteYear(year, era);
    }

    @Override
    int getYearOfEraIn(int year, DateHelper time) {
        return math.getYearOfEraIn(year, time);
    }

    @Override
    int getYearInfo(int year, int month) {
        if (year < 1912 || year > 2050) {
            throw new ArgumentOutOfRangeException2("year");
        }
        // Rows start at 1912, so 2000 reads row 88. month is not range-checked here.
        return yearTable[year - 1912][month];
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
        return 1912;
    }

    @Override
    DateHelper getMinDate() {
        return minDate;
    }
}
