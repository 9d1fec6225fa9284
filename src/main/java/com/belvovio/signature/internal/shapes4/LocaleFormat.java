/*
 * Derives separators, date and time field patterns and a day-month-year order for a culture,
 * mostly by parsing the patterns Java's DateFormat gives for the culture's locale. Dates come from
 * the SHORT date style and times from the MEDIUM time style. A format that is not a
 * SimpleDateFormat, or that has no clear single-character separator, falls back to fixed
 * month-day-year and H:mm:ss layouts. Decimal and group separators are supplied separately, with
 * flags recording whether each was chosen by the caller. The copy constructor keeps a source's
 * date and time values and replaces only the separators; all fields are final, so an instance
 * never changes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.system.common.globalization.CultureInfo;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

class LocaleFormat
{
    /**
     * True for the zh language, or for one of the listed country codes compared after
     * upper-casing. A locale with another language and an empty country is not Chinese.
     */
    private static boolean isChineseLocale(Locale locale)
    {
        if ("zh".equals(locale.getLanguage()))
        {
            return true;
        }
        else
        {
            String country = locale.getCountry();

            if (country != null && !country.equals(""))
            {
                country = country.toUpperCase();
                return country.equals("CN") || country.equals("TW") || country.equals("HK") || country.equals("MO") || country.equals("SG") || country.equals("CHS") || country.equals("CHT");
            }
            else
            {
                return false;
            }
        }
    }
    public final CultureInfo culture;
    public final char timeSeparator;
    public final char dateSeparator;

    public final char decimalSeparator;
    public final char groupSeparator;
    /**
     * Field order set by the main constructor: 2 month-day-year, 3 day-month-year, 4
     * year-month-day, 5 year-day-month, 6 month-year-day, 7 day-year-month.
     */
    public final int dateOrder;
    /**
     * This is the only year field taken from the locale; the long and short date patterns always
     * use yyyy.
     */
    public final String yearPattern;
    public final  String monthPattern;
    public final  String dayPattern;
    public final  String longDatePattern;
    public final  String shortDatePattern;
    public final  String hourPattern;
    public final  String minutePattern;
    public final  String secondPattern;
    public final  String longTimePattern;
    public final  String shortTimePattern;
    private final boolean hasAmPm;
    /**
     * True only when the decimal separator is '.' and the group separator is ','.
     */
    private final boolean dotDecimalComma;
    /**
     * The full constructor takes these flags as passed, and the copy constructor recomputes them.
     */
    private final boolean decimalIsCustom;
    private final boolean groupIsCustom;
    /**
     * Uses the culture's own separators and marks neither as custom.
     */
    public LocaleFormat(CultureInfo culture) {
        this(culture, decimalSeparatorOf(culture), groupSeparatorOf(culture), false, false);
    }
    /**
     * A separator that was custom in the source stays custom while unchanged; once changed, it
     * counts as custom only if it differs from the culture default. A non-custom separator becomes
     * custom when it differs from the source's. With a culture decimal '.', a custom ',' source
     * given '.' is no longer custom, but given ',' it stays custom.
     */
    public LocaleFormat(LocaleFormat source, char decimalSeparator, char groupSeparator) {
        this.culture = source.culture;
        this.timeSeparator = source.timeSeparator;
        this.dateSeparator = source.dateSeparator;
        this.dateOrder = source.dateOrder;
        this.yearPattern = source.yearPattern;
        this.monthPattern = source.monthPattern;
        this.dayPattern = source.dayPattern;
        this.longDatePattern = source.longDatePattern;
        this.shortDatePattern = source.shortDatePattern;
        this.hourPattern = source.hourPattern;
        this.minutePattern = source.minutePattern;
        this.secondPattern = source.secondPattern;
        this.longTimePattern = source.longTimePattern;
        this.shortTimePattern = source.shortTimePattern;
        this.hasAmPm = source.hasAmPm;
        if (source.decimalIsCustom) {
            if (decimalSeparator == source.decimalSeparator) {
                this.decimalIsCustom = true;
            } else {
                this.decimalIsCustom = decimalSeparator != decimalSeparatorOf(this.culture);
            }
        } else {
            this.decimalIsCustom = decimalSeparator != source.decimalSeparator;
        }

        if (source.groupIsCustom) {
            if (groupSeparator == source.groupSeparator) {
                this.groupIsCustom = true;
            } else {
                this.groupIsCustom = groupSeparator != groupSeparatorOf(this.culture);
            }
        } else {
            this.groupIsCustom = groupSeparator != source.groupSeparator;
        }

        this.decimalSeparator = decimalSeparator;
        this.groupSeparator = groupSeparator;
        // Recomputed from the new separators rather than copied, since either may have changed.
        this.dotDecimalComma = this.decimalSeparator == '.' && this.groupSeparator == ',';
    }
    public LocaleFormat(CultureInfo culture, char decimalSeparator, char groupSeparator, boolean decimalIsCustom, boolean groupIsCustom) {
        this.culture = culture;
        Locale locale = culture.getLocale();
        DateFormat dateFormat = null;
        // culture id 16393 uses a fixed day-month-year layout
        if (culture.getLcid() == 16393) {
            this.dateSeparator = '-';
            this.yearPattern = "yyyy";
            this.monthPattern = "MM";
            this.dayPattern = "dd";
            this.dateOrder = 3;
            this.longDatePattern = "dd-MM-yyyy";
            this.shortDatePattern = "dd/MM/yyyy";
        } else {
            // Style 3 is DateFormat.SHORT, the locale's short numeric date.
            dateFormat = DateFormat.getDateInstance(3, locale);
            String pattern;
            if (dateFormat instanceof SimpleDateFormat) {
                pattern = ((SimpleDateFormat)dateFormat).toPattern();
                // For Chinese locales, '-' is rewritten to '/' before the separator search, so
                // their separator and built patterns use '/'.
                if (isChineseLocale(locale)) {
                    pattern = pattern.replace('-', '/');
                }

                char separator = findSeparator(pattern, true);
                // With no single-character separator between date fields, the fallback is
                // month-day-year with '/'.
                if (separator == 0) {
                    this.dateSeparator = '/';
                    this.yearPattern = "yyyy";
                    this.monthPattern = "M";
                    this.dayPattern = "d";
                    this.dateOrder = 2;
                    this.longDatePattern = "M/d/yyyy";
                    this.shortDatePattern = this.longDatePattern;
                } else {
                    this.dateSeparator = separator;
                    int yearIndex = pattern.indexOf(121);
                    String field;
                    // A pattern without a year gets yyyy appended, so the year sorts last in the
                    // order comparison below. A separator is added first unless the pattern
                    // already ends with one.
                    if (yearIndex < 0) {
                        if (pattern.charAt(pattern.length() - 1) != separator) {
                            pattern += separator;
                        }

                        this.yearPattern = "yyyy";
                        field = "yyyy";
                        pattern += field;
                    } else {
                        // Walks forward to the end of the first run of 'y' characters, then back
                        // to its start; for dd.MM.yy the year pattern is yy.
                        int yearEnd;
                        for(yearIndex += 1; yearIndex < pattern.length() && pattern.charAt(yearIndex) == 'y'; ++yearIndex) {
                            ;
                        }

                        yearEnd = yearIndex - 1;

                        for(yearIndex = yearEnd; yearIndex > 0 && pattern.charAt(yearIndex - 1) == 'y'; --yearIndex) {
                            ;
                        }

                        this.yearPattern = pattern.substring(yearIndex, yearEnd + 1);
                    }

                    // Month and day are the first runs of 'M' and 'd'; a missing field defaults to
                    // a single letter.
                    field = findPatternField('M', pattern);
                    if (field == null) {
                        field = "M";
                    }

                    this.monthPattern = field;
                    field = findPatternField('d', pattern);
                    if (field == null) {
                        field = "d";
                    }

                    this.dayPattern = field;
                    // The relative positions pick dateOrder and both patterns. For dd.MM.yy the
                    // positions are 6, 3 and 0, so yearPos > monthPos > dayPos, giving order 3,
                    // long dd.MM.yyyy and short dd/MM/yyyy.
                    int yearPos = pattern.indexOf(121);
                    int monthPos = pattern.indexOf(77);
                    int dayPos = pattern.indexOf(100);
                    StringBuilder builder;
                    if (yearPos > monthPos) {
                        if (monthPos > dayPos) {
                            this.dateOrder = 3;
                            // Long patterns use the locale separator, while short patterns always
                            // use '/'; both write the year as yyyy.
                            builder = new StringBuilder(16);
                            builder.append(this.dayPattern).append(this.dateSeparator).append(this.monthPattern).append(this.dateSeparator).append("yyyy");
                            this.longDatePattern = builder.toString();
                            builder.setLength(0);
                            builder.append(this.dayPattern).append('/').append(this.monthPattern).append("/yyyy");
                            this.shortDatePattern = builder.toString();
                        } else if (yearPos > dayPos) {
                            this.dateOrder = 2;
                            builder = new StringBuilder(16);
                            builder.append(this.monthPattern).append(this.dateSeparator).append(this.dayPattern).append(this.dateSeparator).append("yyyy");
                            this.longDatePattern = builder.toString();
                            builder.setLength(0);
                            builder.append(this.monthPattern).append('/').append(this.dayPattern).append("/yyyy");
                            this.shortDatePattern = builder.toString();
                        } else {
                            this.dateOrder = 6;
                            builder = new StringBuilder(16);
                            builder.append(this.monthPattern).append(this.dateSeparator).append("yyyy").append(this.dateSeparator).append(this.dayPattern);
                            this.longDatePattern = builder.toString();
                            builder.setLength(0);
                            builder.append(this.monthPattern).append("/yyyy").append('/').append(this.dayPattern);
                            this.shortDatePattern = builder.toString();
                        }
                    } else if (monthPos < dayPos) {
                        this.dateOrder = 4;
                        builder = new StringBuilder(16);
                        builder.append("yyyy").append(this.dateSeparator).append(this.monthPattern).append(this.dateSeparator).append(this.dayPattern);
                        this.longDatePattern = builder.toString();
                        builder.setLength(0);
                        builder.append("yyyy").append('/').append(this.monthPattern).append('/').append(this.dayPattern);
                        this.shortDatePattern = builder.toString();
                    } else if (yearPos > dayPos) {
                        this.dateOrder = 7;
                        builder = new StringBuilder(16);
                        builder.append(this.dayPattern).append(this.dateSeparator).append("yyyy").append(this.dateSeparator).append(this.monthPattern);
                        this.longDatePattern = builder.toString();
                        builder.setLength(0);
                        builder.append(this.dayPattern).append("/yyyy").append('/').append(this.monthPattern);
                        this.shortDatePattern = builder.toString();
                    } else {
                        this.dateOrder = 5;
                        builder = new StringBuilder(16);
                        builder.append("yyyy").append(this.dateSeparator).append(this.dayPattern).append(this.dateSeparator).append(this.monthPattern);
                        this.longDatePattern = builder.toString();
                        builder.setLength(0);
                        builder.append("yyyy").append('/').append(this.dayPattern).append('/').append(this.monthPattern);
                        this.shortDatePattern = builder.toString();
                    }
                }
            } else {
                // This is the same month-day-year fallback used when no separator is found.
                this.dateSeparator = '/';
                this.yearPattern = "yyyy";
                this.monthPattern = "M";
                this.dayPattern = "d";
                this.dateOrder = 2;
                this.longDatePattern = "M/d/yyyy";
                this.shortDatePattern = this.longDatePattern;
            }
        }

        // Style 2 is DateFormat.MEDIUM; its pattern supplies the AM/PM flag, the separator and the
        // time fields.
        DateFormat timeFormat = DateFormat.getTimeInstance(2, locale);
        if (timeFormat instanceof SimpleDateFormat) {
            String timePattern = ((SimpleDateFormat)timeFormat).toPattern();
            // An 'a' next to a space anywhere in the pattern counts as an AM/PM marker.
            this.hasAmPm = timePattern.indexOf(" a") > -1 || timePattern.indexOf("a ") > -1;
            char timeSeparatorChar = findSeparator(timePattern, false);
            // With no separator between time fields, the fallback is 24-hour H:mm:ss.
            if (timeSeparatorChar == 0) {
                this.timeSeparator = ':';
                this.hourPattern = "H";
                this.minutePattern = "mm";
                this.secondPattern = "ss";
                this.longTimePattern = "H:mm:ss";
                this.shortTimePattern = "H:mm:ss";
            } else {
                // Both time patterns keep the locale's full pattern, including any AM/PM marker.
                this.longTimePattern = this.shortTimePattern = timePattern;
                this.timeSeparator = timeSeparatorChar;
                int start = timePattern.lastIndexOf(timeSeparatorChar) + 1;

                // end of the last time field after the final separator
                int end;
                for(end = start; end < timePattern.length() && isTimePatternChar(timePattern.charAt(end)); ++end) {
                    ;
                }

                // Only the text through the field after the last separator is searched, so
                // trailing markers are left out. For HH:mm:ss a, that text is HH:mm:ss, which
                // yields HH, mm and ss.
                String timeFields = timePattern.substring(0, end);
                // Each missing field falls back to H, mm or ss.
                String timeField = findPatternField('H', timeFields);
                if (timeField == null) {
                    timeField = "H";
                }

                this.hourPattern = timeField;
                timeField = findPatternField('m', timeFields);
                if (timeField == null) {
                    timeField = "mm";
                }

                this.minutePattern = timeField;
                timeField = findPatternField('s', timeFields);
                if (timeField == null) {
                    timeField = "ss";
                }

                this.secondPattern = timeField;
            }
        } else {
            this.hasAmPm = false;
            this.timeSeparator = ':';
            this.hourPattern = "H";
            this.minutePattern = "mm";
            this.secondPattern = "ss";
            this.longTimePattern = "H:mm:ss";
            this.shortTimePattern = "H:mm:ss";
        }

        // Separators and custom flags are stored exactly as passed, with no check against the
        // culture.
        this.decimalSeparator = decimalSeparator;
        this.groupSeparator = groupSeparator;
        this.decimalIsCustom = decimalIsCustom;
        this.groupIsCustom = groupIsCustom;
        this.dotDecimalComma = this.decimalSeparator == '.' && this.groupSeparator == ',';
    }

    /**
     * Only the first character of the culture's separator string is kept.
     */
    public static char decimalSeparatorOf(CultureInfo culture) {
        return culture.getNumberFormat().getDecimalSeparator().charAt(0);
    }

    public static char groupSeparatorOf(CultureInfo culture) {
        return culture.getNumberFormat().getGroupSeparator().charAt(0);
    }

    public CultureInfo getCulture() {
        return this.culture;
    }

    // Returns the single non-pattern character found between two pattern characters, or '\0'.
    private static char findSeparator(String pattern, boolean datePattern) {
        if (pattern != null && !pattern.equals("")) {
            // A gap counts only if it is one character with pattern characters on both sides.
            // M/d/yy gives '/', while d. M has a two-character gap and gives no separator.
            boolean inField = isPatternChar(pattern.charAt(0), datePattern);
            char none = 0;

            for(int index = 1; index < pattern.length(); ++index) {
                char current = pattern.charAt(index);
                if (inField) {
                    if (!isPatternChar(current, datePattern)) {
                        // Looks one character past the candidate; if that is not a pattern
                        // character, the gap is longer and the search resumes outside a field.
                        ++index;
                        if (index < pattern.length() && isPatternChar(pattern.charAt(index), datePattern)) {
                            return pattern.charAt(index - 1);
                        }

                        inField = false;
                    }
                } else if (isPatternChar(current, datePattern)) {
                    inField = true;
                }
            }

            return none;
        } else {
            return 0;
        }
    }

    /**
     * Returns the first run of ch, so 'M' in dd/MM/yyyy gives MM; returns null when ch does not
     * occur.
     */
    private static String findPatternField(char ch, String pattern) {
        int start = pattern.indexOf(ch);
        if (start < 0) {
            return null;
        } else {
            int end;
            for(end = start + 1; end < pattern.length() && pattern.charAt(end) == ch; ++end) {
                ;
            }

            return pattern.substring(start, end);
        }
    }

    private static boolean isPatternChar(char ch, boolean datePattern) {
        return datePattern ? isDatePatternChar(ch) : isTimePatternChar(ch);
    }

    /**
     * Only D, M, d and y count as date pattern characters; every other case, listed or not,
     * returns false.
     */
    private static boolean isDatePatternChar(char ch) {
        switch(ch) {
            case 'D':
            case 'M':
            case 'd':
            case 'y':
                return true;
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Z':
            case '[':
            case '\\':
            case ']':
            case '^':
            case '_':
            case '`':
            case 'e':
            case 'f':
            case 'g':
            case 'h':
            case 'i':
            case 'j':
            case 'k':
            case 'l':
            case 'm':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 't':
            case 'u':
            case 'v':
            case 'w':
            case 'x':
            default:
                return false;
        }
    }

    /**
     * Only H, K, S, h, k, m and s count as time pattern characters.
     */
    private static boolean isTimePatternChar(char ch) {
        switch(ch) {
            case 'H':
            case 'K':
            case 'S':
            case 'h':
            case 'k':
            case 'm':
            case 's':
                return true;
            case 'I':
            case 'J':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
            case '[':
            case '\\':
            case ']':
            case '^':
            case '_':
            case '`':
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
            case 'g':
            case 'i':
            case 'j':
            case 'l':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 't':
            case 'u':
            case 'v':
            case 'w':
            case 'x':
            case 'y':
            case 'z':
            default:
                return false;
        }
    }

    public boolean hasAmPm() {
        return this.hasAmPm;
    }

    public boolean isDotDecimalComma() {
        return this.dotDecimalComma;
    }

    public boolean isDecimalCustom() {
        return this.decimalIsCustom;
    }

    public boolean isGroupCustom() {
        return this.groupIsCustom;
    }

    public char getDecimalSeparator()
    {
        return decimalSeparator;
    }

    public char getGroupSeparator()
    {
        return groupSeparator;
    }

    public int getDateOrder()
    {
        return dateOrder;
    }

    public char getDateSeparator()
    {
        return dateSeparator;
    }

    public char getTimeSeparator()
    {
        return timeSeparator;
    }

    public String getMonthPattern()
    {
        return monthPattern;
    }

    public String getDayPattern()
    {
        return dayPattern;
    }

    public String getShortDatePattern()
    {
        return shortDatePattern;
    }

    public String getHourPattern()
    {
        return hourPattern;
    }

    public String getMinutePattern()
    {
        return minutePattern;
    }

    public String getSecondPattern()
    {
        return secondPattern;
    }
}
