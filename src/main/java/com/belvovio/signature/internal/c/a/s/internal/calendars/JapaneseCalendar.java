/*
 * Japanese calendar whose date conversions are all delegated to an EraCalendar built from the
 * Japanese tables. Every per-DateTime query and toDateTime passes straight through to that helper.
 * The class itself keeps only the settable year, the fixed date bounds and the reported era count.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendars;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendar.CalendarTables;
import com.belvovio.signature.internal.c.a.s.internal.calendar.EraCalendar;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;

/**
 * Represents the Japanese calendar.
 */
@Serializable
public class JapaneseCalendar extends Calendar {
    /*Minimum supported date*/
    static final DateTime minDate = new DateTime(1868, 9, 8);
	
	/**
	 * Created in the constructor with this calendar and the Japanese tables; every query method
	 * reads dates through it.
	 */
	EraCalendar calendarHelper;

	public JapaneseCalendar() {		
	    calendarHelper = new EraCalendar(this, CalendarTables.getJapaneseTables());
	}

    @Override
    public int[] getEras() {
        return calendarHelper.getEras();
    }

    /**
     * Gets the latest date and time supported by the current {@link JapaneseCalendar}.
     */
    @Override
    public DateTime getMaxDate() {
        // A fresh copy is returned on each call, while getMinDate hands back the shared static
        // minDate instance itself.
        return DateTime.maxValue.copy();
    }

    /**
     * Gets the earliest date and time supported by the current {@link JapaneseCalendar}.
     */
    @Override
    public DateTime getMinDate() {
        return minDate;
    }

    /**
     * Gets the year of the {@link Calendar}.
     */
    @Override
    public int getYear() {
        // -1 marks a year that was never set; the first read stores the default 99, so this getter
        // also writes the field.
        if (year == -1) {
            year = 99;
        }
        return year;
    }

    @Override
    public void setYear(int value) {
        super.ensureWritable();
        // The lowest accepted year is 0x63, which is 99, the same value getYear falls back to. The
        // upper limit comes from the helper, so it follows the loaded tables rather than a
        // constant.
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
        // Fixed at 4 here, independent of the length of the array that getEras obtains from the
        // helper.
        return 4;
    }

    /**
     * Only the year is transferred; the clone builds its own helper in its constructor, and
     * setYear applies the range check again to the copied value.
     */
    @Override
    public Object deepClone() {
        JapaneseCalendar objCalendar = new JapaneseCalendar();
        objCalendar.setYear(getYear());
        return objCalendar;
    }
}
