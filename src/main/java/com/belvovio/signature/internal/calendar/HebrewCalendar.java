package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.calendarsupport.CalendarData;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 * Represents time in divisions such as days, weeks, and years.
 */
@SerializableMarker
public class HebrewCalendar extends BaseCalendar {
    public static final int CURRENT_ERA = 1;

    /**
     * Gregorian 1583 through 2239 matches Hebrew years 5343 through 5999, which checkYearRange
     * enforces (5343 - 3760 = 1583).
     */
    static final DateHelper minDate = new DateHelper(1583, 1, 1);
    static final DateHelper maxDate;

    static {
        DateHelper tempMaxDate = new DateHelper(2239, 9, 29, 23, 59, 59, 999);
        // Adds 9999 ticks past 23:59:59.999, so the bound covers the rest of that last
        // millisecond.
        maxDate = new DateHelper(tempMaxDate.getTicks() + 9999L);
    }

    private static final int[] yearInfo;
    private static final int[][] monthDays;

    static {
        yearInfo = CalendarData.getHebrewYearInfo();
        monthDays = CalendarData.getHebrewMonthDays();
    }

    // Initializes an instance of HebrewCalendar. 
    public HebrewCalendar() {
    }

    @Override
    public int getAlgorithmType() {
        return 3;
    }

    // Retrieves an array of the eras that are supported by the HebrewCalendar.
    @Override
    public int[] getEras() {
        return new int[]{CURRENT_ERA};
    }

    /**
     * Gets the latest date and time supported by the HebrewCalendar.
     * @return DateHelper
     */
    @Override
    public DateHelper getMaxSupportedDateTime() {
        return maxDate;
    }

    /**
     * Gets the earliest date and time supported by the HebrewCalendar.
     * @return DateHelper
     */
    @Override
    public DateHelper getMinSupportedDateTime() {
        return minDate;
    }

    /**
     * Gets the year that is the last year of a 100-year range to which a
     * two-digit year can be converted.
     * @return The year that is the last year of the 100-year range to which any
     *         two-digit year can be converted.
     */
    @Override
    public int getTwoDigitYearMax() {
        // -1 marks an unset value, which is filled in on first read.
        if (this.twoDigitYearMax == -1) {
            this.twoDigitYearMax = 5790;  // 2029 + 3761 = 5790
        }
        return this.twoDigitYearMax;
    }

    @Override
    public void setTwoDigitYearMax(int value) {
        super.verifyWritable();

        // 99 is accepted as a special value, bypassing the Hebrew year range check.
        if (value != 99) {
            checkYearRange(value, CURRENT_ERA, "value");
        }

        twoDigitYearMax = value;
    }

    // Adds the specified number of months to the specified DateTime
    @Override
    public DateHelper addMonths(DateHelper time, int months) {
        try {
            // Converts the date to Hebrew year/month/day, shifts the month,
            // clamps the day to the month length and converts back.

            long timeTicks = time.getTicks();
            int year = getDatePart(time.getTicks(), 0);
            int month = getDatePart(time.getTicks(), 2);
            int day = getDatePart(time.getTicks(), 3);

            int m;
            int y = year;

            // Moving backwards across a year boundary uses the month count of each earlier year.
            // For example, month 3 minus 5 months gives months = 2 and the previous year; with 12
            // months there, m = 10.
            if (months < 0) {
                m = month + months;

                if (m <= 0) {
                    months = (-months) - month;
                    y--;
                    int monthsInYear;

                    while (months >= (monthsInYear = getMonthsInYear(y, 0))) {
                        y--;
                        months -= monthsInYear;
                    }
                    m = getMonthsInYear(y, 0) - months;
                }
            } else {
                int monthsInYear;
                m = month + months;

                // Forward overflow subtracts the length of each year passed, which is either 12 or
                // 13 months.
                while (m > (monthsInYear = getMonthsInYear(y, 0))) {
                    y++;
                    m -= monthsInYear;
                }
            }

            int days = getDaysInMonth(y, m);
            if (day > days) {
                day = days;
            }

            DateHelper result = toDateTime(y, m, day, 0, 0, 0, 0);
            return new DateHelper(result.getTicks() + timeTicks % 864000000000L);
        } catch (ArgumentException3 e) {
            // Conversion failures raised as ArgumentException3 are reported against the months
            // argument.
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("months");
        }
    }

    /**
     * Returns the DateTime resulting from adding the given number of
     * years to the specified DateTime. The month and day are clamped to the
     * number of months and days available in the resulting year; the
     * time-of-day part is kept.
     * @param time
     * @param years
     * @return DateHelper
     */
    @Override
    public DateHelper addYears(DateHelper time, int years) {
        long timeTick = time.getTicks();

        int year = getDatePart(time.getTicks(), 0);
        int month = getDatePart(time.getTicks(), 2);
        int day = getDatePart(time.getTicks(), 3);

        int y = year + years;
        // The range is checked before any table lookup for the new year.
        checkYearRange(y, 0, "years");

        int months = getMonthsInYear(y, 0);
        // A 13th month only exists in leap years, so the month is clamped first and then the day.
        if (month > months) {
            month = months;
        }

        int days = getDaysInMonth(y, month);
        if (day > days) {
            day = days;
        }

        DateHelper result = toDateTime(y, month, day, 0, 0, 0, 0);
        timeTick = result.getTicks() + timeTick % 864000000000L;
        // A result that is still a valid Hebrew date may fall outside the supported tick range,
        // which is rejected here.
        CalendarData.checkRange(timeTick, getMinSupportedDateTime(),
                getMaxSupportedDateTime());

        return new DateHelper(timeTick);
    }

    // Returns the day-of-month part of the specified DateTime.
    @Override
    public int getDayOfMonth(DateHelper time) {
        return getDatePart(time.getTicks(), 3);
    }

    /**
     * Returns the day-of-week part of the specified DateTime. The returned value
     * is an integer between 0 and 6, where 0 indicates Sunday, 1 indicates Monday,
     * 2 indicates Tuesday, 3 indicates Wednesday, 4 indicates Thursday, 5 indicates
     * Friday, and 6 indicates Saturday.
     * @param time
     * @return int
     */
    @Override
    public int getDayOfWeek(DateHelper time) {
        return ((int)(time.getTicks() / 864000000000L + 1L)) % 7;
    }

    /**
     * Returns the day-of-year part of the specified DateTime.
     * @param time
     * @return int
     */
    @Override
    public int getDayOfYear(DateHelper time) {
        DateHelper startOfYear = toDateTime(getYear(time), 1, 1, 0, 0, 0, 0, 0);
        return (int)((time.getTicks() - startOfYear.getTicks()) / 864000000000L) + 1;
    }

    // Returns the number of days in the month given by the year and
    // month arguments for the specified era
    @Override
    public int getDaysInMonth(int year, int month, int era) {
        checkEra(era);

        int g = getYearValue(year, era);
        checkMonth(year, month, era);

        // Rows of monthDays are selected by year type, and a 0 entry marks a month that type does
        // not have.
        int days = monthDays[g][month];
        if (days == 0) {
            throw new ArgumentOutOfRangeException2("month");
        }
        return days;
    }

    /**
     * Returns the number of days in the year given by the year argument for the current era.
     * @param year
     * @param era
     * @return int
     */
    @Override
    public int getDaysInYear(int year, int era) {
        checkEra(era);

        int g = getYearValue(year, era);
        // Year types 1 to 3 give 353 to 355 days, and types 4 to 6 give 383 to 385 days.
        if (g < 4) {
            return 352 + g;
        }

        return 382 + (g - 3);
    }

    // Returns the era for the specified DateTime value
    @Override
    public int getEra(DateHelper time) {
        return CURRENT_ERA;
    }

    // Returns an integer indicating the leap month within the specified year and era.
    // In nonleap years, zero is returned.
    @Override
    public int getLeapMonth(int year, int era) {
        // In leap years month 7 is reported as the leap month.
        return isLeapYear(year, era) ? 7 : 0;
    }

    // Returns the month part of the specified DateTime.  The returned value is an
    // integer between 1 and 12, or between 1 and 13 for a leap year.
    @Override
    public int getMonth(DateHelper time) {
        return getDatePart(time.getTicks(), 2);
    }

    // Returns the number of months in the specified year and era.
    @Override
    public int getMonthsInYear(int year, int era) {
        // Hebrew calendar has 12 months in normal years and 13 in leap years.
        return !isLeapYear(year, era) ? 12 : 13;
    }

    @Override
    public int getYear(DateHelper date) {
        return getDatePart(date.getTicks(), 0);
    }

    // Checks whether a given day in the specified era is a leap day.
    @Override
    public boolean isLeapDay(int year, int month, int day, int era) {
        if (isLeapMonth(year, month, era)) {
            // This month is a leap month
            checkDay(year, month, day, era);
            return true;
        }
        // The 30th day of month 6 in a leap year also counts as a leap day.
        if (isLeapYear(year, 0) && month == 6 && day == 30) {
            return true;
        }
        checkDay(year, month, day, era);
        return false;
    }

    // Checks whether the given month is a leap month in this calendar.
    @Override
    public boolean isLeapMonth(int year, int month, int era) {
        boolean isLeapYear = isLeapYear(year, era);
        checkMonth(year, month, era);
        return isLeapYear && month == 7;
    }

    // Checks whether a specified era is a leap year in this calendar
    @Override
    public boolean isLeapYear(int year, int era) {
        // Leap years are those where (7 × year + 1) mod 19 < 7, which gives 7 per 19 years. For
        // example, 5784 gives 40489 mod 19 = 0, so it is a leap year.
        checkYearRange(year, era, "year");
        // Hebrew leap years occur in a 19-year cycle.
        long m = (7L * ((long)year) + 1L);
        return ((m % 19L) < 7L);
    }

    // Represents the specified year and month as a DateTime
    @Override
    public DateHelper toDateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, int era) {
        checkYearRange(year, era, "year");
        checkMonth(year, month, era);
        checkDay(year, month, day, era);

        DateHelper result = createDateTime(year, month, day, hour, minute, second, milliseconds);
        // A valid Hebrew date near either end of the table can still fall outside minDate or
        // maxDate.
        checkTicks(result.getTicks());

        return result;
    }

    @Override
    public int toFourDigitYear(int year) {
        if (year < 100) {
            return super.toFourDigitYear(year);
        }
        // Years 100 through 5342, and above 5999, are rejected.
        if (year <= 5999 && year >= 5343) {
            return year;
        }

        throw new ArgumentOutOfRangeException2("year");
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public Object deepClone() {
        HebrewCalendar cal = new HebrewCalendar();
        cal.setTwoDigitYearMax(this.getTwoDigitYearMax());

        return cal;
    }

    static void checkEra(int era) {
        if ((era != 0) && (era != CURRENT_ERA)) {
            throw new ArgumentOutOfRangeException2("era");
        }
    }

    static int getYearValue(int year, int era) {
        checkYearRange(year, era, "year");
        // Index of the year's entry in the year table (Gregorian year offset from 1583).
        return yearInfo[(year - 3760 - 1583) * 2 + 1];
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

    private static void checkYearRange(int year, int era, String name) {
        checkEra(era);
        if (year < 5343 || year > 5999) {
            throw new ArgumentOutOfRangeException2(name);
        }
    }

    private static void checkTicks(long ticks) {
        if (ticks < minDate.getTicks() || ticks > maxDate.getTicks()) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }

    // Converts ticks to the Hebrew year (part 0), month (part 2) or day (part 3).
    static int getDatePart(long ticks, int part) {
        // Rejects ticks outside minDate and maxDate before the Gregorian year is used as a table
        // offset.
        checkTicks(ticks);

        DateHelper AD = new DateHelper(ticks);
        int moy;
        int H_y;
        int H_m;
        int H_d;
        int rgDate1[] = {0};
        int rgDate2[] = {0};
        int rgDate3[] = {0};

        int gregorianYear = AD.getYear();
        int gregorianMonth = AD.getMonth();
        int gregorianDay = AD.getDay();

        // getYearInfo never writes rgYear, so the Hebrew year starts as gregorianYear + 3760.
        rgDate1[0] = gregorianYear + 3760;
        moy = getYearInfo(gregorianYear, rgDate1, rgDate2, rgDate3);
        H_y = rgDate1[0];
        H_m = rgDate2[0];
        H_d = rgDate3[0];

        long deltaDays = CalendarData.toDays(gregorianYear, gregorianMonth, gregorianDay) - CalendarData.toDays(gregorianYear, 1, 1);

        // On 1 January the looked-up Hebrew date is already the answer.
        if (gregorianMonth != 1 || gregorianDay != 1) {
            if (deltaDays + rgDate3[0] <= monthDays[moy][rgDate2[0]]) {
                // The date is still within the starting Hebrew month
                H_d += (int)deltaDays;
                if (part == 0) {
                    return H_y;
                } else if (part == 2) {
                    return H_m;
                } else if (part == 3) {
                    return H_d;
                } else {
                    throw new InvalidOperationException2("InvalidOperation_DateTimeParsing");
                }
            } else {
                // Advance to first of next Hebrew month
                H_m++;
                H_d = 1;

                // deltaLeft counts days beyond the end of the starting Hebrew month. The value 1
                // lands on the first day of the next month.
                long deltaLeft = deltaDays - (monthDays[moy][rgDate2[0]] - rgDate3[0]);
                if (deltaLeft > 1) {
                    while (deltaLeft > monthDays[moy][H_m]) {
                        deltaLeft -= monthDays[moy][H_m];
                        H_m++;

                        // If we've run out of months, start the next Hebrew year.
                        if ((H_m > 13) || (monthDays[moy][H_m] == 0)) {
                            H_y++;
                            moy = yearInfo[((gregorianYear + 1 - 1583) * 2) + 1];
                            H_m = 1;
                        }
                    }

                    // Move to the appropriate day.
                    H_d += (int)(deltaLeft - 1);
                }
            }
        }

        if (part == 0) {
            return H_y;
        } else if (part == 2) {
            return H_m;
        } else if (part == 3) {
            return H_d;
        } else {
            throw new InvalidOperationException2("InvalidOperation_DateTimeParsing");
        }
    }

    // A utility method to calculate the number of days between two Hebrew
    // month and day quantities within the month table of the given year type.
    private static int daysBetween(int year, int month1, int day1, int month2, int day2) {
        if (month1 == month2) {
            return day1 - day2;
        }

        boolean reversed = month1 > month2;

        if (reversed) {
            // Swap month and day ordinals
            int tempMonth = month1;
            int tempDay = day1;
            month1 = month2;
            day1 = day2;
            month2 = tempMonth;
            day2 = tempDay;
        }

        int days = monthDays[year][month1] - day1;
        month1++;
        while (month1 < month2) {
            days += monthDays[year][month1++];
        }

        days += day2;
        // The result is the signed count of days from (month2, day2) to (month1, day1), so it is
        // negative when the first date is earlier.
        return reversed ? days : -days;
    }

    static int getYearInfo(int gregorianYear, int[] rgYear, int[] rgMonth, int[] rgDay) {
        // Offsets 0 through 656 cover Gregorian 1583 through 2239. Each year has two entries: a
        // start code and the year type.
        int offset = gregorianYear - 1583;
        if (offset < 0 || offset > 656) {
            throw new ArgumentOutOfRangeException2("gregorianYear");
        }

        int index = offset * 2;
        rgDay[0] = yearInfo[index];
        int moy = yearInfo[index + 1];
        // Codes 0, 30, 31, 32 and 33 map to fixed month and day pairs. Any other code is a day of
        // month 4.
        switch (rgDay[0]) {
            case 0:
                rgMonth[0] = 5;
                rgDay[0] = 1;
                break;
            case 30:
                rgMonth[0] = 3;
                break;
            case 31:
                rgMonth[0] = 5;
                rgDay[0] = 2;
                break;
            case 32:
                rgMonth[0] = 5;
                rgDay[0] = 3;
                break;
            case 33:
                rgMonth[0] = 3;
                rgDay[0] = 29;
                break;
            default:
                rgMonth[0] = 4;
                break;
        }
        return moy;
    }

    // Creates a DateTime instance with the specified year and date.
    private static DateHelper createDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        // The Hebrew year is mapped to its Gregorian year, the Hebrew date of
        // January 1st of that year is looked up, and the day difference is added.
        int moy;
        int gregorianYear = year - 3760;
        int H_y;
        int H_m;
        int H_d;

        int rgDate1[] = new int[1];
        int rgDate2[] = new int[1];
        int rgDate3[] = new int[1];

        moy = getYearInfo(gregorianYear, rgDate1, rgDate2, rgDate3);

        H_y = rgDate1[0];
        H_m = rgDate2[0];
        H_d = rgDate3[0];

        // The requested date is the Hebrew date of 1 January, so no day offset is needed.
        if ((month == H_m) && (day == H_d)) {
            return new DateHelper(gregorianYear, 1, 1, hour, minute, second, millisecond);
        }

        int days = daysBetween(moy, month, day, H_m, H_d);
        DateHelper chanukah = new DateHelper(gregorianYear, 1, 1);
        // days is an int, but multiplying by the long constant is done in long arithmetic.
        return new DateHelper(chanukah.getTicks() + (days * 864000000000L) + BaseCalendar.timeToTicks(hour, minute, second, millisecond));
    }
}
