/*
 * Implements the Hebrew calendar over two lookup tables for the Gregorian years 1583 to 2239,
 * which are Hebrew years 5343 to 5999. getYearInfo gives the Hebrew month and day that fall on 1
 * January of a Gregorian year. getDatePart walks forward from that anchor by month lengths to turn
 * ticks into a Hebrew date, and toDate uses dayDifference from the same anchor to go the other
 * way. Most public methods check the era (0 or 1), then the year, month and day, before any table
 * is read, and they throw ArgumentOutOfRangeException2 on bad input.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.runtime.core.system.internal.calendarsupport.CalendarTables;

@FormatInfoMarker
public class HebrewCalendar extends CalendarInfo {
    public static final int CURRENT_ERA = 1;
    /**
     * The earliest supported date is 1 January 1583, the first Gregorian year held in YEAR_INFO.
     */
    static final DateTimeValue MIN_DATE = new DateTimeValue(1583, 1, 1);
    static final DateTimeValue MAX_DATE;
    /**
     * The table holds two ints per Gregorian year from 1583: slot 2i is the day code that
     * getYearInfo decodes, and slot 2i+1 is the year-type index into MONTH_LENGTHS.
     */
    private static final int[] YEAR_INFO = CalendarTables.getHebrewYearInfo();
    /**
     * The table is indexed by year type, then by month 1 to 13; a zero entry means that month does
     * not exist for that year type.
     */
    private static final int[][] MONTH_LENGTHS = CalendarTables.getHebrewMonthLengths();
    static {
        DateTimeValue dateTimeValue = new DateTimeValue(2239, 9, 29, 23, 59, 59, 999);
        // A day has 864000000000 ticks, so a tick is 100 ns; adding 9999 ticks to 23:59:59.999
        // reaches the last tick of 29 September 2239.
        MAX_DATE = new DateTimeValue(dateTimeValue.getTicks() + 9999L);
    }

    @Override
    public int getAlgorithmType() {
        return 3;
    }

    @Override
    public int[] getEras() {
        return new int[] {CURRENT_ERA};
    }

    @Override
    public DateTimeValue getMaxSupportedDateTime() {
        return MAX_DATE;
    }

    @Override
    public DateTimeValue getMinSupportedDateTime() {
        return MIN_DATE;
    }

    @Override
    public int getTwoDigitYearMax() {
        // A value of -1 means no window has been set yet; the first read stores 5790.
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 5790;
        }
        return twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        super.verifyWritable();
        // The value 99 is accepted without a check; any other value must be a valid Hebrew year
        // from 5343 to 5999.
        if (value != 99) {
            validateYear(value, CURRENT_ERA, "value");
        }
        twoDigitYearMax = value;
    }

    @Override
    public DateTimeValue addMonths(DateTimeValue time, int months) {
        try {
            int year = getDatePart(time.getTicks(), 0);
            int month = getDatePart(time.getTicks(), 2);
            int day = getDatePart(time.getTicks(), 3);
            // For example, month 3 with months -5 gives newMonth -2; months then becomes 5 - 3 = 2
            // and the year drops by one; 2 is below 12, so the result is month 12 - 2 = 10 of the
            // previous year.
            if (months < 0) {
                int newMonth = month + months;
                if (newMonth <= 0) {
                    months = -months;
                    months -= month;
                    year--;
                    int daysInThisYear;
                    // Despite its name, daysInThisYear holds the month count; whole years are
                    // removed while the remainder still spans a full year.
                    while(months >= (daysInThisYear = getMonthsInYear(year, 0))) {
                        months -= daysInThisYear;
                        year--;
                    }
                    newMonth = getMonthsInYear(year, 0) - months;
                }
                month = newMonth;
            } else {
                // Here daysInThisYear holds the target month number and months is reused for the
                // year's month count; for example, month 11 plus 3 in a 12-month year gives 14,
                // then 2 of the next year.
                int daysInThisYear = month + months;
                while (daysInThisYear > (months = getMonthsInYear(year, 0))) {
                    daysInThisYear -= months;
                    year++;
                }
                month = daysInThisYear;
            }
            // The variable months is reused again, now for the day count; the day is clamped, so
            // day 30 moved into a 29-day month becomes 29.
            months = getDaysInMonth(year, month);
            if (day > months) {
                day = months;
            }
            // The time of day is kept through ticks modulo one day, and argument errors raised by
            // the lookups surface as an out-of-range error on "months".
            return new DateTimeValue(toDateTime(year, month, day, 0, 0, 0, 0).getTicks() + (time.getTicks() % 864000000000L));
        } catch (ArgumentException2 e) {
            throw new ArgumentOutOfRangeException2("months");
        }
    }

    @Override
    public DateTimeValue addYears(DateTimeValue time, int years) {
        int year = getDatePart(time.getTicks(), 0);
        int month = getDatePart(time.getTicks(), 2);
        int day = getDatePart(time.getTicks(), 3);
        int newYears = year + years;
        // The new year is checked before the table lookups; the month is then clamped, for example
        // 13 becomes 12 in a 12-month year, and after that the day is clamped.
        validateYear(newYears, 0, "years");
        int daysInThisMonth = getMonthsInYear(newYears, 0);
        if (month > daysInThisMonth) {
            month = daysInThisMonth;
        }
        int daysInThisMonth2 = getDaysInMonth(newYears, month);
        if (day > daysInThisMonth2) {
            day = daysInThisMonth2;
        }
        long ticks = toDateTime(newYears, month, day, 0, 0, 0, 0).getTicks() + time.getTicks() % 864000000000L;
        // The checked range is MIN_DATE to MAX_DATE, since both getters return those constants.
        CalendarTables.checkTicksRange(ticks, getMinSupportedDateTime(), getMaxSupportedDateTime());
        return new DateTimeValue(ticks);
    }

    @Override
    public int getDayOfMonth(DateTimeValue time) {
        return getDatePart(time.getTicks(), 3);
    }

    @Override
    public int getDayOfWeek(DateTimeValue time) {
        // The day number is offset by one before taking modulo 7, so tick 0 gives 1; the int cast
        // is applied before the %.
        return (int) (time.getTicks() / 864000000000L + 1L) % 7;
    }

    @Override
    public int getDayOfYear(DateTimeValue time) {
        DateTimeValue startOfYear = toDateTime(getYear(time), 1, 1, 0, 0, 0, 0, 0);
        // The count is in whole days since 1 Tishri-style month 1 day 1 of the same year, plus 1,
        // so the first day of the year gives 1.
        return (int) ((time.getTicks() - startOfYear.getTicks()) / 864000000000L) + 1;
    }

    @Override
    public int getDaysInMonth(int year, int month, int era) {
        validateEra(era);
        // getYearLength also checks the year and era; a zero table entry is rejected as well, in
        // addition to checkMonth.
        int length = getYearLength(year, era);
        checkMonth(year, month, era);
        int rv = MONTH_LENGTHS[length][month];
        if (rv == 0) {
            throw new ArgumentOutOfRangeException2("month");
        }
        return rv;
    }

    @Override
    public int getDaysInYear(int year, int era) {
        validateEra(era);
        int which = getYearLength(year, era);
        // Year type 2 gives 354 days, and year type 5 gives 382 + 2 = 384.
        return which < 4 ? 352 + which : 382 + (which - 3);
    }

    @Override
    public int getEra(DateTimeValue time) {
        return CURRENT_ERA;
    }

    @Override
    public int getLeapMonth(int year, int era) {
        return isLeapYear(year, era) ? 7 : 0;
    }

    @Override
    public int getMonth(DateTimeValue time) {
        return getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getMonthsInYear(int year, int era) {
        return isLeapYear(year, era) ? 13 : 12;
    }

    @Override
    public int getYear(DateTimeValue time) {
        return getDatePart(time.getTicks(), 0);
    }

    @Override
    public boolean isLeapDay(int year, int month, int day, int era) {
        if (isLeapMonth(year, month, era)) {
            checkDay(year, month, day, era);
            return true;
        } else if (isLeapYear(year, 0) && month == 6 && day == 30) {
            return true;
        } else {
            checkDay(year, month, day, era);
            return false;
        }
    }

    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        boolean leap = this.isLeapYear(year, era);
        checkMonth(year, month, era);
        return leap && month == 7;
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        validateYear(year, era, "year");
        // For example, 5784 gives (7 × 5784 + 1) mod 19 = 40489 mod 19 = 0, which is below 7, so
        // the year is leap.
        return ((7 * ((long) year) + 1) % 19) < 7;
    }

    @Override
    public DateTimeValue toDateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, int era) {
        validateYear(year, era, "year");
        checkMonth(year, month, era);
        checkDay(year, month, day, era);
        // The converted result is checked against MIN_DATE and MAX_DATE after conversion, because
        // a valid Hebrew date can still fall outside that tick range.
        DateTimeValue result = toDate(year, month, day, hour, minute, second, milliseconds);
        validateTime(result.getTicks());
        return result;
    }

    @Override
    public int toFourDigitYear(int year) {
        // Years below 100 go to the base expansion; larger values are returned unchanged only when
        // they lie from 5343 to 5999.
        if (year < 100) {
            return super.toFourDigitYear(year);
        }
        if (year > 5999 || year < 5343) {
            throw new ArgumentOutOfRangeException2("year");
        }
        return year;
    }

    @Override
    public int getCurrentEraValue() {
        return CURRENT_ERA;
    }

    public Object deepClone() {
        HebrewCalendar rv = new HebrewCalendar();
        rv.setTwoDigitYearMax(getTwoDigitYearMax());
        return rv;
    }

    static void validateEra(int era) {
        if (era != 0 && era != CURRENT_ERA) {
            throw new ArgumentOutOfRangeException2("era");
        }
    }

    static int getYearLength(int year, int era) {
        validateYear(year, era, "year");
        // The Hebrew year becomes the Gregorian year, and its type slot is read; for example, 5784
        // gives 2024, then (2024 - 1583) × 2 + 1 = 883.
        year -= 3760;
        return YEAR_INFO[((year - 1583) * 2) + 1];
    }

    private void checkDay(int year, int month, int day, int era) {
        int days = getDaysInMonth(year, month, era);
        if (day < 1 || day > days) {
            throw new ArgumentOutOfRangeException2("day");
        }
    }

    private void checkMonth(int year, int month, int era) {
        int months = getMonthsInYear(year, era);
        if (month < 1 || month > months) {
            throw new ArgumentOutOfRangeException2("month");
        }
    }

    private static void validateYear(int year, int era, String name) {
        validateEra(era);
        if (year < 5343 || year > 5999) {
            throw new ArgumentOutOfRangeException2(name);
        }
    }

    private static void validateTime(long time) {
        if (time < MIN_DATE.getTicks() || time > MAX_DATE.getTicks()) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }

    // part: 0 = year, 2 = month, 3 = day of the Hebrew date for the given ticks.
    static int getDatePart(long ticks, int part) {
        validateTime(ticks);
        DateTimeValue gregorian = new DateTimeValue(ticks);
        int rYear = gregorian.getYear();
        int rMonth = gregorian.getMonth();
        int rDay = gregorian.getDay();
        int[] hYear = new int[1];
        int[] hMonth = new int[1];
        int[] hDay = new int[1];
        // The Hebrew year is Gregorian year + 3760, because getYearInfo fills only the month and
        // day.
        hYear[0] = rYear + 3760;
        int isLeapYear = getYearInfo(rYear, hYear, hMonth, hDay);
        int hInfoYear = hYear[0];
        int hInfoMonth = hMonth[0];
        int hInfoDay = hDay[0];
        // These are absolute day numbers, so the difference from 1 January of the same year is a
        // day count.
        long gTicks = CalendarTables.getAbsoluteDate(rYear, rMonth, rDay);
        // On 1 January the anchor itself is the answer.
        if (rMonth == 1 && rDay == 1) {
            if (part == 0) {
                return hInfoYear;
            } else if (part == 2) {
                return hInfoMonth;
            } else if (part == 3) {
                return hInfoDay;
            }
        } else {
            long newYearTicks = CalendarTables.getAbsoluteDate(rYear, 1, 1);
            long difference = gTicks - newYearTicks;
            // If the date stays in the anchor month, the difference is simply added; for example,
            // anchor day 20 of a 30-day month with difference 5 gives day 25.
            if (difference + (hDay[0]) <= MONTH_LENGTHS[isLeapYear][hMonth[0]]) {
                hInfoDay += (int) difference;
                if (part == 0) {
                    return hInfoYear;
                } else if (part == 2) {
                    return hInfoMonth;
                } else if (part == 3) {
                    return hInfoDay;
                }
            } else {
                hInfoMonth++;
                hInfoDay = 1;
                // Continuing that example with difference 15, 15 - (30 - 20) = 5, which lands on
                // day 1 + 4 = 5 of the next month; a remainder of exactly 1 skips the loop and
                // stays on day 1.
                long dayDifference = difference - (MONTH_LENGTHS[isLeapYear][hMonth[0]] - hDay[0]);
                if (dayDifference > 1) {
                    while (dayDifference > MONTH_LENGTHS[isLeapYear][hInfoMonth]) {
                        dayDifference -= MONTH_LENGTHS[isLeapYear][hInfoMonth];
                        hInfoMonth++;
                        // The month wraps into the next Hebrew year when it passes 13 or reaches a
                        // zero-length slot; the year type is then reread from the next Gregorian
                        // year's entry.
                        if (hInfoMonth > 13 || MONTH_LENGTHS[isLeapYear][hInfoMonth] == 0) {
                            hInfoYear++;
                            hInfoMonth = 1;
                            isLeapYear = YEAR_INFO[((rYear + 1 - 1583) * 2) + 1];
                        }
                    }
                    hInfoDay += dayDifference - 1;
                }
                if (part == 0) {
                    return hInfoYear;
                } else if (part == 2) {
                    return hInfoMonth;
                } else if (part == 3) {
                    return hInfoDay;
                }
            }
        }
        // This is reached only when part is not 0, 2 or 3.
        throw new InvalidOperationException2("InvalidOperation_DateTimeParsing");
    }

    /**
     * Returns date 1 minus date 2 in days within one year type, negative when date 1 comes
     * earlier; for example, (4,25) against (5,3) with 29 days in month 4 gives -(4 + 3) = -7.
     */
    private static int dayDifference(int isLeap, int m1, int d1, int m2, int d2) {
        if (m1 == m2) {
            return d1 - d2;
        }
        boolean flipped = m1 > m2;
        if (flipped) {
            int tempM = m1;
            int tempD = d1;
            m1 = m2;
            d1 = d2;
            m2 = tempM;
            d2 = tempD;
        }
        int rv = MONTH_LENGTHS[isLeap][m1] - d1;
        while (++m1 < m2) {
            rv += MONTH_LENGTHS[isLeap][m1];
        }
        rv += d2;
        return flipped ? rv : -rv;
    }

    // Fills in the Hebrew month and day that fall on 1 January of the Gregorian year and returns the year type.
    static int getYearInfo(int gYear, int[] hYear, int[] hMonth, int[] hDay) {
        int index = gYear - 1583;
        // Indexes 0 to 656 cover the Gregorian years 1583 to 2239.
        if (index < 0 || index > 656) {
            throw new ArgumentOutOfRangeException2("gregorianYear");
        }
        hDay[0] = YEAR_INFO[index * 2];
        int isLeap = YEAR_INFO[(index * 2) + 1];
        // Codes 0, 31 and 32 give days 1 to 3 of month 5, 30 gives day 30 of month 3, and 33 gives
        // day 29 of month 3; any other code is itself the day in month 4.
        switch (hDay[0]) {
            case 0:
                hMonth[0] = 5;
                hDay[0] = 1;
                break;
            case 30:
                hMonth[0] = 3;
                break;
            case 31:
                hMonth[0] = 5;
                hDay[0] = 2;
                break;
            case 32:
                hMonth[0] = 5;
                hDay[0] = 3;
                break;
            case 33:
                hMonth[0] = 3;
                hDay[0] = 29;
                break;
            default:
                hMonth[0] = 4;
                break;
        }
        return isLeap;
    }

    private static DateTimeValue toDate(int year, int month, int day, int hour, int minute, int second, int milliseconds) {
        int gYear = year - 3760;
        int[] hYear = new int[1];
        int[] hMonth = new int[1];
        int[] hDay = new int[1];
        int isLeap = getYearInfo(gYear, hYear, hMonth, hDay);
        year = hYear[0];
        int hInfoMonth = hMonth[0];
        int hInfoDay = hDay[0];
        // When the target date is the anchor, it maps directly to 1 January of the Gregorian year.
        if (month == hInfoMonth && day == hInfoDay) {
            return new DateTimeValue(gYear, 1, 1, hour, minute, second, milliseconds);
        }
        // For example, an anchor of (4,25) and a target of (5,3) give +7, so the result is 8
        // January plus the time of day; targets before the anchor go back into December and
        // earlier.
        int dayDifference = dayDifference(isLeap, month, day, hInfoMonth, hInfoDay);
        DateTimeValue epoch = new DateTimeValue(gYear, 1, 1);
        return new DateTimeValue(epoch.getTicks() + (dayDifference * 864000000000L) + CalendarInfo.timeToTicks(hour, minute, second, milliseconds));
    }
}
