/*
 * Thai Buddhist calendar that delegates every date calculation to an EraCalendar backed by the
 * Thai Buddhist tables. It covers the full DateTime range in both directions. The class adds only
 * a lazily defaulted, range-checked year, a single reported era, and a clone that carries over the
 * year.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendars;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendar.CalendarTables;
import com.belvovio.signature.internal.c.a.s.internal.calendar.EraCalendar;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;

/**
 * Represents time in Thai calendar.
 */
@Serializable
public class ThaiBuddhistCalendar extends Calendar {

    /**
     * Public, static and mutable, so a change is shared by every instance.
     */
    public static int defaultEra = 1;
	
	EraCalendar calendarHelper;

	public ThaiBuddhistCalendar() {		
	    // The helper receives this instance and the Thai Buddhist tables; all year, month, day,
	    // era and DateTime conversions go through it.
	    calendarHelper = new EraCalendar(this, CalendarTables.getThaiBuddhistTables());
	}

    @Override
    public int[] getEras() {
        return calendarHelper.getEras();
    }

    /**
     * Gets the latest date and time supported by the current {@link ThaiBuddhistCalendar}.
     */
    @Override
    public DateTime getMaxDate() {
        // Both bounds are copies of DateTime's own limits, made fresh on each call.
        return DateTime.maxValue.copy();
    }

    /**
     * Gets the earliest date and time supported by the current {@link ThaiBuddhistCalendar}.
     */
    @Override
    public DateTime getMinDate() {
        return DateTime.minValue.copy();
    }

    /**
     * Gets the year of the {@link Calendar}.
     */
    @Override
    public int getYear() {
        // An unset year is stored as -1; the first read replaces it with 2572 and returns that
        // value from then on.
        if (year == -1) {
            year = 2572;
        }
        return year;
    }

    @Override
    public void setYear(int value) {
        super.ensureWritable();       
        // Years from 99 (0x63) up to the helper's maximum are accepted; anything outside that
        // range throws without changing the field.
        if ((value < 0x63) || (value > calendarHelper.getMaxYear())) {
            throw new ArgumentOutOfRangeException("year");
        }
        year = value;
    }

    @Override
    public int getYearOf(DateTime time) {
        return calendarHelper.getYear(time);
    }    

    @Override
    public int getDayOfWeek(DateTime time) {
        return calendarHelper.getDayOfWeek(time);
    }    

    @Override
    public int getEra(DateTime time) {
        return calendarHelper.getEra(time);
    }    

    @Override
    public int getMonth(DateTime time) {
        return calendarHelper.getMonth(time);
    }
    
    @Override
    public int getDayOfMonth(DateTime time) {
        return calendarHelper.getDayOfMonth(time);
    }

    @Override
    public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        return calendarHelper.toDateTime(year, month, day, hour, minute, second, millisecond, era);
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public Object deepClone() {
        // Only the year is copied into the new instance, through setYear so its range check runs
        // again; the new instance builds its own helper.
        ThaiBuddhistCalendar thaiBuddhistCalendar = new ThaiBuddhistCalendar();
        thaiBuddhistCalendar.setYear(getYear());
        return thaiBuddhistCalendar;
    }
}
