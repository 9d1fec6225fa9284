/*
 * Taiwan calendar that forwards all date decomposition and composition to an EraCalendar loaded
 * with the Taiwan tables. Its own logic is limited to the lower date bound, the upper bound taken
 * from DateTime.maxValue, a single era, and a year property that defaults lazily and is
 * range-checked against the helper's maximum.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendars;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendar.CalendarTables;
import com.belvovio.signature.internal.c.a.s.internal.calendar.EraCalendar;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;

/**
 * Represents the Taiwan calendar.
 */
@Serializable
public class TaiwanCalendar extends Calendar {
    /*Minimum supported date*/
    static final DateTime minDate = new DateTime(1912, 1, 1);

	
	/**
	 * Holds this calendar together with the Taiwan tables; year, month, day, era and toDateTime
	 * results all come from it.
	 */
	EraCalendar calendarHelper;

	public TaiwanCalendar() {		
	    calendarHelper = new EraCalendar(this, CalendarTables.getTaiwanTables());
	}

    @Override
    public int[] getEras() {
        return calendarHelper.getEras();
    }

    /**
     * Gets the latest date and time supported by the current {@link TaiwanCalendar}.
     */
    @Override
    public DateTime getMaxDate() {
        // Copied on every call, unlike getMinDate, which returns the static minDate field
        // directly.
        return DateTime.maxValue.copy();
    }

    /**
     * Gets the earliest date and time supported by the current {@link TaiwanCalendar}.
     */
    @Override
    public DateTime getMinDate() {
        return minDate;
    }

    /**
     * Gets the year of the {@link Calendar}.
     * As for Taiwan calendar, default year is 99
     */
    @Override
    public int getYear() {
        // A stored -1 means unset, so the first call replaces it with 99; later reads return
        // whatever setYear or this default stored.
        if (year == -1) {
            year = 99;
        }
        return year;
    }

    @Override
    public void setYear(int value) {
        super.ensureWritable();
        // Years below 99 or above the helper's maximum are rejected before the field changes.
        // Because of this, the default 99 is the smallest value a caller can set.
        if ((value < 99) || (value > calendarHelper.getMaxYear())) {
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
        // Reports one era, regardless of the array returned by getEras.
        return 1;
    }

    @Override
    public Object deepClone() {
        // The new instance gets a fresh helper, and only the year is copied through setYear, so
        // the copied value is bounds-checked again.
        TaiwanCalendar taiwanCalendar = new TaiwanCalendar();
        taiwanCalendar.setYear(getYear());
        return taiwanCalendar;
    }
}
