/*
 * Formats dates in the Hebrew calendar for the he-IL culture. The base formatter asks
 * usesDefaultFormat which pattern letters it should handle itself, and sends only 'M', 'd' and 'y'
 * to formatPart. The 'd' letter gives a transliterated weekday name or a day number depending on
 * how many times it repeats. Month numbers from the calendar are first mapped onto one
 * fourteen-entry name table that covers both common and leap years.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.engine.words.internal.CalendarBase;
import com.belvovio.signature.internal.core.engine.words.internal.CultureInfo;
import com.belvovio.signature.internal.core.engine.words.internal.Cultures;
import com.belvovio.signature.internal.core.engine.words.internal.DateValue;
import com.belvovio.signature.internal.core.engine.words.internal.HebrewCalendar;

final class HebrewDateFormatter extends CalendarDateFormatter
{
    /**
     * One culture object is looked up when the class loads and shared by every instance.
     */
    private static CultureInfo hebrewCulture = Cultures.get("he-IL");
    
    public HebrewDateFormatter() {
        super(new HebrewCalendar());
    }
    
    @Override
    protected final boolean usesDefaultFormat(final char patternChar, final int count) {
        switch (patternChar) {
            case 'M':
            case 'd':
            case 'y': {
                return false;
            }
            default: {
                return true;
            }
        }
    }
    
    @Override
    protected final String formatPart(final DateValue date, final char patternChar, final int count) {
        switch (patternChar) {
            case 'M': {
                return this.formatMonthName(date);
            }
            case 'd': {
                return this.formatDay(date, count);
            }
            case 'y': {
                return this.formatYear(date);
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    @Override
    protected final CultureInfo getCulture() {
        return hebrewCulture;
    }
    
    private String formatDay(final DateValue date, final int count) {
        // "ddd" or longer gives the weekday name. "d" and "dd" both give the plain number with no
        // zero padding, so day 5 prints "5" either way.
        if (count > 2) {
            return this.formatDayOfWeekName(date);
        }
        return this.formatDayOfMonth(date);
    }
    
    private String formatDayOfWeekName(final DateValue date) {
        // Weekday numbers 0 to 6 map in order from Yom Rishon to Shabat, and any other value
        // throws.
        switch (this.getCalendar().getDayOfWeek(date)) {
            case 0: {
                return "Yom Rishon";
            }
            case 1: {
                return "Yom Sheni";
            }
            case 2: {
                return "Yom Shlishi";
            }
            case 3: {
                return "Yom Revi'i";
            }
            case 4: {
                return "Yom Chamishi";
            }
            case 5: {
                return "Yom Shishi";
            }
            case 6: {
                return "Shabat";
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    private String formatDayOfMonth(final DateValue date) {
        return Integer.toString(this.getCalendar().getDayOfMonth(date));
    }
    
    private String formatMonthName(final DateValue date) {
        int month = this.getCalendar().getMonth(date);
        final CalendarBase calendar = this.getCalendar();
        final int year = this.getCalendar().getYear(date);
        // Map leap and common year month numbers onto one table of names.
        if (calendar.isLeapYear(year, 0)) {
            // A leap year has 13 months, so months after the fifth skip table slot 6 ("Adar"). For
            // example, month 6 becomes 7 ("Adar Alef"), month 7 becomes 8 ("Adar Beit") and month
            // 8 becomes 9 ("Nissan").
            if (month > 5) {
                month++;
            }
        }
        else if (month > 6) {
            // A common year has 12 months, so months after the sixth skip both Adar Alef and Adar
            // Beit. For example, month 6 stays "Adar", month 7 becomes 9 ("Nissan") and month 12
            // becomes 14 ("Elul").
            month += 2;
        }
        // A month number still outside 1 to 14 after the shift throws.
        switch (month) {
            case 1: {
                return "Tishrei";
            }
            case 2: {
                return "Cheshvan";
            }
            case 3: {
                return "Kislev";
            }
            case 4: {
                return "Tevet";
            }
            case 5: {
                return "Shevat";
            }
            case 6: {
                return "Adar";
            }
            case 7: {
                return "Adar Alef";
            }
            case 8: {
                return "Adar Beit";
            }
            case 9: {
                return "Nissan";
            }
            case 10: {
                return "Iyar";
            }
            case 11: {
                return "Sivan";
            }
            case 12: {
                return "Tamuz";
            }
            case 13: {
                return "Av";
            }
            case 14: {
                return "Elul";
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    private String formatYear(final DateValue date) {
        // The year is printed as a plain decimal number.
        return Integer.toString(this.getCalendar().getYear(date));
    }
}
