/*
 * Calendar with a single era, numbered 1, that covers only the years 1901 through 2100 and reads
 * month lengths from a per-year table. Year numbers pass through unchanged, and year and era
 * arguments are range-checked before the table is indexed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p572;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p786.CalendarTables;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Attribute2;

@Attribute2
public class YearTableCalendar  extends CalendarBase {
    private final static int MAX_YEAR = 2100;
    public static int currentEra = 1;
    /**
     * Earliest supported date: year 1901, month 2, day 19.
     */
    static DateConverter minDate = new DateConverter(1901, 2, 19);
    /**
     * Latest supported instant: 2101-01-28 23:59:59.999 plus 9999 further ticks.
     */
    static DateConverter maxDate = new DateConverter(
            new DateConverter(2101,1,28, 23, 59, 59, 999).getTicks() + 9999);
    // one row per supported year, starting with 1901
    private static final int[][] monthDaysTable = CalendarTables.getMonthDaysTable();

    @Override
    public int getEra(DateConverter d) {
        super.checkTicksRange(d.getTicks());
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }

    @Override
    public DateConverter getMaxSupportedDate() {
        return (maxDate);
    }

    @Override
    public DateConverter getMinSupportedDate() {
        return (minDate);
    }

    @Override
    public int getMaxEra() {
        return 1;
    }

    /**
     * A new instance already shares the static table and limits, so only the two-digit-year
     * setting needs copying.
     */
    @Override
    public Object deepClone() {

        YearTableCalendar clone = new YearTableCalendar();
        clone.setTwoDigitYearMax(this.getTwoDigitYearMax());
        return clone;
    }

    @Override
    int getMinYear() {
        return 1901;
    }

    @Override
    DateConverter getMinDate() {
        return minDate;
    }

    @Override
    int getMaxYear() {
        return MAX_YEAR;
    }

    @Override
    DateConverter getMaxDate() {
        return maxDate;
    }

    /**
     * Era 0 is accepted alongside 1; any year outside 1901..2100 throws.
     */
    @Override
    int validateYear(int year, int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException("era");
        }
        if (year > MAX_YEAR || year < 1901) {
            throw new ArgumentOutOfRangeException("year");
        }
        return year;
    }

    @Override
    int getYear(int year, DateConverter time) {
        return year;
    }

    /**
     * The row is the year minus 1901, so 1950 reads row 49; the month is used directly as the
     * column index.
     */
    @Override
    int getDaysInMonth(int year, int month) {
        if (year < 1901 || year > MAX_YEAR)
            throw new ArgumentOutOfRangeException("year");
        return monthDaysTable[year - 1901][month];
    }
}
