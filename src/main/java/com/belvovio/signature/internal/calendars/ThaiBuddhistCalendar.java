/*
 * Implements the Thai Buddhist calendar by passing date questions and date construction to a
 * GregorianCalendarHelper built with this calendar's era data, keeping only the default year and
 * its range check here.
 */
package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.core.shared.runtime.system.calendarsupport.CalendarData;
import com.belvovio.signature.internal.core.shared.runtime.system.calendarsupport.GregorianCalendarHelper;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentOutOfRangeException2;

@Metadata
public class ThaiBuddhistCalendar extends Calendar2 {
    public static int defaultEra = 1;
    /**
     * The field initializer gives each instance, clones included, its own helper owned by that
     * instance.
     */
    GregorianCalendarHelper gregorianHelper = new GregorianCalendarHelper(this, CalendarData.getThaiBuddhistEraInfo());


    @Override
    public int[] getEras() {
        return gregorianHelper.getEras();
    }

    @Override
    public DateTime2 getMaxSupportedDate() {
        return DateTime2.maxValue.copy();
    }

    @Override
    public DateTime2 getMinSupportedDate() {
        return DateTime2.minValue.copy();
    }

    @Override
    public int getYear() {
        // Reading an unset year (-1) also stores the fixed default in the field.
        if (year == -1)
            year = 2572;
        return year;
    }

    @Override
    public void setYear(int value) {
        // This runs before the range check, so a read-only calendar throws
        // InvalidOperationException2 even for an out-of-range value.
        super.checkReadOnly();
        // Accepts 99 up to the helper's maximum year, inclusive.
        if (value < 99 || value > gregorianHelper.getMaxYear())
            throw new ArgumentOutOfRangeException2("year");
        year = value;
    }

    @Override
    public int getDayOfMonth(DateTime2 date) {
        return gregorianHelper.getDayOfMonth(date);
    }

    @Override
    public int getDayOfWeek(DateTime2 date) {
        return gregorianHelper.getDayOfWeek(date);
    }

    @Override
    public int getEra(DateTime2 date) {
        return gregorianHelper.getEra(date);
    }

    @Override
    public int getMonth(DateTime2 date) {
        return gregorianHelper.getMonth(date);
    }

    @Override
    public int getYear(DateTime2 date) {
        return gregorianHelper.getYear(date);
    }

    @Override
    public DateTime2 createDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        return this.gregorianHelper.createDateTime(year, month, day, hour, minute, second, millisecond, era);
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public Object deepClone() {
        ThaiBuddhistCalendar clone = new ThaiBuddhistCalendar();
        // Copies getYear rather than the field, so an unset source gives the clone the default
        // year; the new calendar is not read-only, but the range check still applies.
        clone.setYear(this.getYear());
        return clone;
    }
}
