/*
 * Expands a date picture pattern into text for one RevisionDate. The static format picks a
 * per-token strategy from the calendar type and builds a formatter, using a JapaneseCalendar
 * subclass for Japanese locales; formatPattern then walks the pattern once. Quoted runs are copied
 * verbatim, AM/PM tokens are tried first at each position, and every other character goes to
 * parseField, which measures the run of repeated letters and appends the text for it. All output
 * accumulates in one StringBuilder owned by the instance, so an instance formats one pattern at a
 * time. The protected methods are hooks a subclass can override to change individual tokens.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.model.internal.NumberText;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Formats a date using a date/time picture pattern.
 */
class DateFormatter {
    /**
     * Date that every token reads; protected so subclasses can reach it.
     */
    protected RevisionDate dateInfo;
    /**
     * Renders the numeric date and time letters (D, M, Y, d, y, H, S, h, m, s); format chooses it
     * from the calendar type.
     */
    private DateFieldFormatter strategy;
    /**
     * Output of the current formatPattern call; cleared when that call starts and appended to by
     * every token handler.
     */
    private StringBuilder buffer = new StringBuilder();

    protected DateFormatter(RevisionDate dateFormatInfo) {
        // This is the only constructor a subclass can call, so subclasses always get
        // DayOrdinalRule as their numeric strategy.
        this(dateFormatInfo, new DayOrdinalRule());
    }

    private DateFormatter(RevisionDate dateFormatInfo, DateFieldFormatter strategy) {
        this.dateInfo = dateFormatInfo;
        this.strategy = strategy;
    }

    static String format(String pattern, RevisionDate dateInfo, int lcid, int calendarType) {
        DateFieldFormatter strategy;

        // Calendar types 0, 3 and 4 share DayOrdinalRule, while 1 and 2 get their own strategies;
        // any other value throws before a formatter is built.
        switch (calendarType) {
            case 0:
                strategy = new DayOrdinalRule();
                break;
            case 1:
                strategy = new CheckBoxSizeConverter();
                break;
            case 2:
                strategy = new HebrewDateFormatter();
                break;
            case 3:
            case 4:
                strategy = new DayOrdinalRule();
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: calendarType");
        }
        DateFormatter dynamicInstance;
        // 17 is the primary language id of Japanese locales.
        if (ObjectUtil.hasPrimaryLanguage(lcid, 17)) {
            // The JapaneseCalendar subclass is built without the strategy chosen above, so
            // calendarType does not affect Japanese locales.
            dynamicInstance = new JapaneseCalendar(dateInfo);
        } else {
            dynamicInstance = new DateFormatter(dateInfo, strategy);
        }

        return dynamicInstance.formatPattern(pattern);
    }

    /**
     * Returns the year as decimal digits, and a width above 1 pads a single-digit year with one
     * zero; e.g. year 7 with 'ee' gives "07", while year 2024 stays "2024".
     */
    protected String formatNumber(int width, String pattern, int index) {
        int value = dateInfo.getYear();
        String text = Integer.toString(value);
        if (width > 1 && value < 10) {
            return new StringBuilder("0").append(text).toString();
        }

        return text;
    }

    /**
     * The width is ignored here; the year goes through NumberText.format with 4.
     */
    protected String formatEra(int width) {
        return formatEraName(dateInfo);
    }

    private static String formatEraName(RevisionDate dateInfo) {
        return NumberText.format(dateInfo.getYear(), 4);
    }

    protected String getWeekPattern() {
        return "w";
    }

    /**
     * Day 0 maps to 日, and any other day number maps to its Chinese numeral via NumberText.
     */
    protected String formatDayOfWeek() {
        int num = dateInfo.getDayOfWeek();
        if (dateInfo.getDayOfWeek() == 0) {
            return "日";
        }
        return NumberText.toChineseNumeral(num);
    }

    /**
     * Echoes the letter a width times, so 'aa' yields "aa".
     */
    protected String formatDayName(int width) {
        return StringUtil.repeat('a', width);
    }

    protected String getAmPmMarker() {
        return amPmFor(dateInfo);
    }

    /**
     * Each pass toggles quote mode, copies a quoted character, or consumes a whole token whose
     * length comes from matchAmPm or parseField. The continue statements skip the single-step
     * increment, so index lands just past the token. A quote is never output, and an unclosed
     * quote leaves the rest of the pattern literal. Example: "yy'年'M" sends yy through parseField
     * as one field, copies 年, then handles M.
     */
    private String formatPattern(String pattern) {
        boolean inLit = false;
        int index = 0;
        int amPmLength;
        this.buffer.setLength(0);
        while (index < pattern.length()) {
            char ch = pattern.charAt(index);
            if (ch == '\'') {
                inLit = !inLit;
            } else if (inLit) {
                this.buffer.append(ch);
            } else {
                // AM/PM forms are tried before single letters, so an 'a' that starts "am/pm" is
                // not treated as a day-name field.
                amPmLength = matchAmPm(pattern, index);
                if (amPmLength <= 0) {
                    index += parseField(pattern, index);
                    continue;
                }

                index += amPmLength;
                continue;
            }
            index++;
        }
        return this.buffer.toString();
    }

    /**
     * Counts 1, 2 and 3 select the era letter, abbreviation and full name from JapaneseCalendar;
     * any other count yields an empty string.
     */
    private String formatQuarter(int field) {
        String result;
        switch (field) {
            case 1:
                result = JapaneseCalendar.getEraLetter(dateInfo);
                break;
            case 2:
                result = JapaneseCalendar.getEraAbbreviation(dateInfo);
                break;
            case 3:
                result = JapaneseCalendar.getEraName(dateInfo);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Shifts the count by one, so 'G' gives the era abbreviation and 'GG' the full era name.
     */
    private String formatQuarterNext(int field) {
        return formatQuarter(field + 1);
    }

    /**
     * Consumes up to maxCount repeats of the letter and lets the strategy render them with that
     * count. It returns the count so the caller advances past the run.
     */
    private int appendNumericField(String pattern, int index, int maxCount) {
        int count = countRepeats(pattern, index, maxCount);
        String s = strategy.formatToken(this.dateInfo, pattern.charAt(index), count, pattern, index);
        ObjectUtil.append(this.buffer, s);
        return count;
    }

    /**
     * Upper-cases the remainder so matching ignores case; e.g. "am/pm" and "tt" both match. The
     * first list is rendered with dateInfo.format("tt") and the second with the overridable
     * getAmPmMarker. Returns the matched length, or 0 with nothing appended.
     */
    private int matchAmPm(String pattern, int start) {
        String symbols = pattern.substring(start).toUpperCase();
        int matched = matchPattern(symbols, new String[]{"AM/PM", "PM/AM", "A/P", "P/A", "TT"}, false);
        if (matched > 0) {
            return matched;
        }

        return matchPattern(symbols, new String[]{"JAM/JPM", "JPM/JAM", "AMPM", "PMAM"}, true);
    }

    private int matchPattern(String symbols, String[] patterns, boolean isExtName) {
        int matchLength = matchedLength(symbols, patterns);
        if ((matchLength > 0) != false) {
            String s = isExtName ? getAmPmMarker() : this.dateInfo.format("tt");
            ObjectUtil.append(this.buffer, s);
        }
        return matchLength;
    }

    /**
     * Returns the length of the first pattern that prefixes symbols, so list order decides between
     * overlapping forms.
     */
    private static int matchedLength(String symbols, String[] patterns) {
        for (String pattern : patterns) {
            StringUtil2.isNullOrEmpty(pattern);
            if (StringUtil.startsWith(symbols, pattern, StringComparison.ORDINAL)) {
                return pattern.length();
            }
        }

        return 0;
    }

    /**
     * Returns how many pattern characters were consumed, always at least 1. Letters A, C, I, O, W
     * and w consume one character each time, so "WW" renders the day twice. Unknown characters are
     * copied as they are.
     */
    private int parseField(String pattern, int start) {
        int advance = 1;
        char c = pattern.charAt(start);
        switch (c) {
            case 'A':
                appendName(this.dateInfo.getCodeAValue());
                break;
            case 'C':
                appendName(this.dateInfo.getCodeCValue());
                break;
            case 'D':
            case 'M':
            case 'Y':
            case 'd':
            case 'y':
                advance = appendNumericField(pattern, start, 4);
                break;
            case 'E':
                // The run limit comes from the overridable getMaxFieldWidth.
                advance = countRepeats(pattern, start, getMaxFieldWidth());
                String s1 = formatEra(advance);
                ObjectUtil.append(this.buffer, s1);
                break;
            case 'G':
                advance = countRepeats(pattern, start, 2);
                String s2 = formatQuarterNext(advance);
                ObjectUtil.append(this.buffer, s2);
                break;
            case 'H':
            case 'S':
            case 'h':
            case 'm':
            case 's':
                advance = appendNumericField(pattern, start, 2);
                break;
            case 'I':
                appendName(this.dateInfo.getCodeIValue());
                break;
            case 'O':
                appendName(this.dateInfo.getCodeOValue());
                break;
            case 'R':
                // 'RR' puts the AM/PM marker first. Width 1 then gives the 24-hour value as a
                // numeral, and width 2 gives the 12-hour value in digits; e.g. hour 15 gives the
                // numeral for 15 with 'R' and 下午3 with 'RR'.
                advance = countRepeats(pattern, start, 2);
                appendAmPmMarker(advance);
                appendHourField(advance);
                break;
            case 'W':
                String s4 = formatDayOfWeek();
                ObjectUtil.append(this.buffer, s4);
                break;
            case 'a':
                advance = countRepeats(pattern, start, 3);
                String s5 = formatDayName(advance);
                ObjectUtil.append(this.buffer, s5);
                break;
            case 'e':
                advance = countRepeats(pattern, start, 2);
                String s6 = formatNumber(advance, pattern, start);
                ObjectUtil.append(this.buffer, s6);
                break;
            case 'g':
                advance = countRepeats(pattern, start, 3);
                String s7 = formatQuarter(advance);
                ObjectUtil.append(this.buffer, s7);
                break;
            case 'n':
                advance = countRepeats(pattern, start, 2);
                String s8 = JapaneseCalendar.formatYear(advance, this.dateInfo, pattern, start);
                ObjectUtil.append(this.buffer, s8);
                break;
            case 'r':
                // Works like 'R', but the hour is always on the 12-hour clock and written as a
                // numeral; hour 0 becomes 12.
                advance = countRepeats(pattern, start, 2);
                appendAmPmMarker(advance);
                appendHourOfDay12();
                break;
            case 'w':
                String s9 = getWeekPattern();
                ObjectUtil.append(this.buffer, s9);
                break;
            default:
                this.buffer.append(c);
        }

        return advance;
    }

    protected int getMaxFieldWidth() {
        return 4;
    }

    /**
     * Counts the run of the character at start, capped by limit and by the end of the pattern;
     * e.g. "MMMMM" with limit 4 returns 4 and leaves the fifth M for the next call.
     */
    private static int countRepeats(String pattern, int start, int limit) {
        int count = 1;
        for (char ch = pattern.charAt(start++); count < limit && start < pattern.length() && pattern.charAt(start) == ch; start++) {
            count++;
        }

        return count;
    }

    private void appendName(int nameIndex) {
        ObjectUtil.append(this.buffer, NumberText.toChineseNumeral(nameIndex));
    }

    private void appendHourOfDay12() {
        int value = dateInfo.getHour();
        value %= 12;
        value = value != 0 ? value : 12;
        appendName(value);
    }

    /**
     * Maps 0 and 12 to 12, and maps 13 to 23 onto 1 to 11.
     */
    private static int toHour12(int h24) {
        int h12 = h24 % 12;
        return (h12 != 0) ? h12 : 12;
    }

    private void appendHourField(int width) {
        String s;
        int hour24 = dateInfo.getHour();
        if (width == 1) {
            s = NumberText.toChineseNumeral(hour24);
        } else {
            int hour12 = toHour12(hour24);
            s = Integer.toString(hour12);
        }
        ObjectUtil.append(this.buffer, s);
    }

    /**
     * Only widths above 1 emit a marker.
     */
    private void appendAmPmMarker(int width) {
        boolean b = width > 1;
        if (!b) {
            return;
        }
        String marker = amPmFor(this.dateInfo);
        ObjectUtil.append(this.buffer, marker);
    }

    /**
     * Hours 0 through 11 give 上午, and hours from 12 on give 下午.
     */
    private static String amPmFor(RevisionDate dateInfo) {
        if (dateInfo.getHour() < 12) {
            return "上午";
        }
        return "下午";
    }
}
