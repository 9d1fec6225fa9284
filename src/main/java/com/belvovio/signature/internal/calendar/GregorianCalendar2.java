/*
 * Implements a Gregorian calendar over tick-based DateHelper values. Date parts are read from the
 * tick count through CalendarHelper.getDatePart. Date arithmetic returns to ticks through toTicks.
 * Year, month and era arguments are checked first: years must be 1–9999 and eras 0 or 1, and
 * anything else raises ArgumentOutOfRangeException2. A year is leap when divisible by 4, except
 * century years, which must be divisible by 400. Month lengths are the gap between adjacent
 * entries of CalendarHelper's 365- or 366-day offset tables. The settable fields are guarded by
 * the base class's checkReadOnly.
 */
package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.calendarutil.CalendarHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class GregorianCalendar2 extends BaseCalendar {
    /**
     * Holds a GregorianCalendarTypes code; the constructor accepts any value from 1 to 12, while
     * setCalendarType accepts only 1, 2 and 9 to 12.
     */
    int calendarType;
    public static int ID = 1;
    private static BaseCalendar defaultInstance;
    
    public GregorianCalendar2() {
        this(1);
    }

    public GregorianCalendar2(int type) {
        if ((type >= 1) && (type <= 12))
            calendarType = type;
        else
            throw new ArgumentOutOfRangeException2("type");
    }

    @Override
    public int getAlgorithmType() {
        return 1;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(int value) {
        super.checkReadOnly();
        // The default label shares the throwing branch with 3–8, so every value other than 1, 2
        // and 9–12 is rejected before calendarType changes.
        switch (value) {
            default:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                throw new ArgumentOutOfRangeException2("gregorianCalendarType");
            case 1:
            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
                break;
        }
        calendarType = value;
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public DateHelper getMinSupportedDateTime() {
        return DateHelper.MIN_VALUE.copy();
    }

    @Override
    public DateHelper getMaxSupportedDateTime() {
        return DateHelper.MAX_VALUE.copy();
    }

    @Override
    public int getTwoDigitYearMax() {
        // -1 marks an unset limit; the first read stores 2029, so later reads and clones see a
        // concrete value.
        if (twoDigitYearMax == -1)
            twoDigitYearMax = 2029;
        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        // The read-only check runs before the range check, so a frozen calendar fails even for a
        // valid value; accepted limits are 99 to 9999.
        super.checkReadOnly();
        if ((value < 99) || (value > 9999))
            throw new ArgumentOutOfRangeException2("year");
        twoDigitYearMax = value;
    }

    @Override
    public DateHelper addMonths(DateHelper time, int months) {
        // ±120000 months is ±10000 years, which covers the whole 1–9999 span.
        if ((months < -120000) || (months > 120000))
            throw new ArgumentOutOfRangeException2("months");

        int y = CalendarHelper.getDatePart(time.getTicks(), 0);
        int m = CalendarHelper.getDatePart(time.getTicks(), 2);
        int d = CalendarHelper.getDatePart(time.getTicks(), 3);
        int i = m - 1 + months;
        if (i >= 0) {
            // Example: November (m=11) plus 3 months gives i=13, so m becomes 2 and the year
            // advances by 1.
            m = i % 12 + 1;
            y = y + i / 12;
        } else {
            // Negative i needs this separate form because Java's / and % truncate toward zero.
            // From March (m=3) with months=-5, i=-3, so m = 12 + (-2 % 12) = 10. The year changes
            // by (-14)/12 = -1, giving October of the previous year.
            m = 12 + (i + 1) % 12;
            y = y + (i - 11) / 12;
        }
        // The leap test uses the target year, not the source year: 1900 takes the 365-day table
        // and 2000 the 366-day one.
        int[] daysToMonth = (y % 4 != 0) || ((y % 100 == 0) && (y % 400 != 0)) ? CalendarHelper.DAYS_TO_MONTH_365 : CalendarHelper.DAYS_TO_MONTH_366;
        int n = daysToMonth[m] - daysToMonth[(m - 1)];
        // Clamps the day to the target month's length, so day 31 moved into a 30-day month becomes
        // day 30 instead of spilling into the next month.
        if (d > n)
            d = n;
        // The remainder modulo one day carries the original time of day over to the new date.
        long ticks = toTicks(y, m, d) + time.getTicks() % 864000000000l;
        CalendarHelper.checkTicks(ticks, getMaxSupportedDateTime(), getMinSupportedDateTime());
        return new DateHelper(ticks);
    }

    @Override
    public DateHelper addYears(DateHelper time, int years) {
        // Goes through month arithmetic so day clamping applies; for example, February 29 plus one
        // year lands on the last day of the next February.
        return addMonths(time, years * 12);
    }

    @Override
    public int getDayOfMonth(DateHelper time) {
        return CalendarHelper.getDatePart(time.getTicks(), 3);
    }

    @Override
    public int getDayOfWeek(DateHelper time) {
        // Counts whole days since tick zero, adds one and takes the result modulo 7, so day 0
        // yields 1.
        return (int) (time.getTicks() / 864000000000l + 1l) % 7;
    }

    @Override
    public int getDayOfYear(DateHelper time) {
        return CalendarHelper.getDatePart(time.getTicks(), 1);
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        if ((month < 1) || (month > 12))
            throw new ArgumentOutOfRangeException2("month");
        int[] days = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? CalendarHelper.DAYS_TO_MONTH_366 : CalendarHelper.DAYS_TO_MONTH_365;
        return days[month] - days[(month - 1)];
    }

    @Override
    public int getDaysInYear(int year, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 366 : 365;
    }

    /**
     * Created on the first call and reused afterwards, so all callers share one instance with
     * calendar type 1.
     */
    public static BaseCalendar getDefaultInstance() {
        if (defaultInstance == null)
            defaultInstance = new GregorianCalendar2();
        return defaultInstance;
    }

    @Override
    public int getEra(DateHelper time) {
        return 1;
    }

    @Override
    public int getLeapMonth(int year, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        return 0;
    }

    @Override
    public int getMonth(DateHelper time) {
        return CalendarHelper.getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        return 12;
    }

    @Override
    public int getWeekOfYear(DateHelper time, int rule, int firstDayOfWeek) {
        if ((firstDayOfWeek < 0) || (firstDayOfWeek > 6))
            throw new ArgumentOutOfRangeException2("firstDayOfWeek");
        int minimumWeekDays;
        // Rule 0 counts from the first day through the base class. Rules 1 and 2 differ only in
        // how many days of the opening week must fall in the year: 7 or 4.
        switch (rule) {
            case 0:
                return super.getWeekOfYearFirstDay(time, firstDayOfWeek); 
            case 1:
                minimumWeekDays = 7;
                break;
            case 2:
                minimumWeekDays = 4;
                break;
            default:
                throw new ArgumentOutOfRangeException2("rule");
        }

        return CalendarHelper.getWeekOfYearRule(this, time, firstDayOfWeek, minimumWeekDays, 365);
    }

    @Override
    public int getYear(DateHelper time) {
        return CalendarHelper.getDatePart(time.getTicks(), 0);
    }

    @Override
    public boolean isValidDate(int year, int month, int day, int era) {
        if ((month < 1) || (month > 12))
            throw new ArgumentOutOfRangeException2("month");
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        if ((day < 1) || (day > getDaysInMonth(year, month)))
            throw new ArgumentOutOfRangeException2("day");
        return isLeapYear(year) ? (month == 2) && (day == 29) : false;
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        if ((month < 1) || (month > 12))
            throw new ArgumentOutOfRangeException2("month");
        return false;
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        if ((year < 1) || (year > 9999))
            throw new ArgumentOutOfRangeException2("year");
        return year % 4 != 0 ? false : (year % 100 != 0) || (year % 400 == 0);
    }

    @Override
    public DateHelper toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        if ((era != 0) && (era != 1))
            throw new ArgumentOutOfRangeException2("era");
        // Only the era is checked here; the other fields go straight to the DateHelper
        // constructor.
        return new DateHelper(year, month, day, hour, minute, second, millisecond);
    }

    @Override
    public int toFourDigitYear(int year) {
        if (year > 9999)
            throw new ArgumentOutOfRangeException2("year");
        return super.toFourDigitYear(year);
    }

    @Override
    public int getCalendarId() {
    	return 1;
    }
    
    @Override
    public Object deepClone() {
    	// Copies the type and the resolved two-digit limit; reading through getTwoDigitYearMax
    	// means an unset limit reaches the clone as 2029.
    	GregorianCalendar2 clone = new GregorianCalendar2(this.getCalendarType());
    	clone.setTwoDigitYearMax(this.getTwoDigitYearMax());
    	
    	return clone;
    }
    
    // 864000000000 ticks make one day
    long toTicks(int y, int m, int d) {
        return CalendarHelper.toDays(y, m, d) * 864000000000l;
    }
}
