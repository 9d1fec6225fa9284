/*
 * Acts as a custom formatter and as its own format provider: format dispatches the argument by
 * runtime type to date, time, number or plain string formatting. For dates and times, the
 * apostrophe-quoted sections of the pattern are found once and passed through a chain of token
 * replacements that skip those sections. Each replacement shifts the starts of later sections in
 * place so that the next replacement still sees correct positions. The rewritten pattern is then
 * handed to DateHelper or DoubleParser. getFormat and getFormatFor return this instance only when
 * asked for ICustomFormatter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ICustomFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IFormatProvider2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpanValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Custom formatter that rewrites date, time and number patterns into format strings,
 * leaving quoted sections of the pattern untouched.
 */
public class PatternFormatter implements ICustomFormatter, IFormatProvider2 {
    /**
     * Each replacement works on the output of the previous one, and all of them share one list of
     * quoted sections, so the order of the chain matters; YYYY becomes yyyy first, and some tokens
     * become the day number or the month number, which is the month index plus 1 (index 0 gives
     * 1).
     */
    public String formatDate(DateHelper date, String s) {
        GenericList<QuotedSection> quotedSections = findQuotedSections(s);

        return date.format(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(s, "YYYY", "yyyy", quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections), "", StringHelper.format("", new Object[]{date.getDay()}), quotedSections), "", StringHelper.format("", new Object[]{date.getDay()}), quotedSections), "EEEE", "dddd", quotedSections), "", "", quotedSections), "", StringHelper.format("", new Object[]{date.getMonthIndex() + 1}), quotedSections), "", StringHelper.format("", new Object[]{date.getMonthIndex() + 1}), quotedSections));
    }

    public String formatTime(TimeSpanValue time, String s) {
        GenericList<QuotedSection> quotedSections = findQuotedSections(s);
        // The hour is first brought into the 1 to 12 range and then reduced by 1: hour 15 becomes
        // 3 and then 2, and hour 12 stays 12 and then becomes 11.
        String s2 = this.replaceOutsideQuotes(s, "", StringHelper.format("", new Object[]{((time.getHours() > 12) ? (time.getHours() - 12) : time.getHours()) - 1}), quotedSections);
        s2 = this.replaceOutsideQuotes(s2, "", StringHelper.format("", new Object[]{((time.getHours() > 12) ? (time.getHours() - 12) : time.getHours()) - 1}), quotedSections);
        s2 = this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(this.replaceOutsideQuotes(s2, "", StringHelper.format("", new Object[]{time.getHours() - 1}), quotedSections), "", StringHelper.format("", new Object[]{time.getHours() - 1}), quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections), "", "", quotedSections);
        // The time is placed on 1 January 2000 so that date formatting can render the hour,
        // minute, second and millisecond tokens.
        DateHelper dt = new DateHelper(2000, 1, 1, time.getHours(), time.getMinutes(), time.getSeconds(), time.getMilliseconds());

        return StringHelper.substring(dt.format(StringHelper.concat(new String[]{" ", s2})), 1);
    }

    public String formatNumber(double value, String s) {
        // Unlike the date and time paths, these are plain replacements over the whole pattern that
        // ignore quotes; some of them depend on the sign of the value and on the current culture's
        // group and decimal separators.
        String format = StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(s, "", ""), "", ""), "", ""), "", ""), "", ""), "", StringHelper.replace(StringHelper.replace(CultureInfo2.getCurrentCulture().getNumberFormat().getGroupSeparator(), "", ""), "", "")), "", ""), "", (value < 0) ? "" : CultureInfo2.getCurrentCulture().getNumberFormat().getDecimalSeparator()), "", ""), "", (value < 0) ? "" : ""), "", (value < 0) ? "" : ""), "", (value < 0) ? "" : " "), "", (value < 0) ? "" : " ");
        if (!CharClassifier.isEqual(format, "")) {
            // The value's text is searched for the culture's decimal separator, and one '#' is
            // appended per character from that separator to the end: 12.345 has its separator at
            // index 2 and length 6, so four are appended. A value whose text has no separator gets
            // nothing appended.
            String str = DoubleParser.toString(value);
            int decimalSeparator = StringHelper.indexOf(str, CultureInfo2.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());
            if (decimalSeparator >= 0) {
                format = StringHelper.concat(format, StringHelper.concat(new String[]{"", StringHelper.repeat('#', str.length() - decimalSeparator)}));
            }

        }
        return DoubleParser.format(value, format);
    }

    public String formatString(String value, String s) {
        return StringHelper.format(s, new Object[]{value});
    }

    /**
     * The int, long and float overloads widen to double; long values above 2^53 in magnitude can
     * be rounded by that conversion.
     */
    public String formatNumber(long value, String s) {
        return this.formatNumber((double) value, s);
    }

    public String formatNumber(int value, String s) {
        return this.formatNumber((double) value, s);
    }

    public String formatNumber(float value, String s) {
        return this.formatNumber((double) value, s);
    }

    /**
     * Each new section starts its search one past the previous section's end, and the loop stops
     * when no further opening apostrophe is found; for a'b'c'd the sections are [1,3] and [5,?]
     * depending on a closing quote, and for a'b'c'd' they are [1,3] and [5,7].
     */
    private GenericList<QuotedSection> findQuotedSections(String source) {
        boolean finished = false;
        GenericList<QuotedSection> cs = new GenericList<QuotedSection>();
        while (!finished) {
            QuotedSection c;
            if (cs.size() > 0) {
                c = new QuotedSection(source, cs.get_Item(cs.size() - 1).getEnd() + 1);
            } else {
                c = new QuotedSection(source);
            }

            if (c.getStart() < 0) {
                finished = true;
            } else {
                cs.addItem(c);
            }
        }

        return cs;
    }

    /**
     * Every pass rescans from index 0 and splices in the replacement at the reported position,
     * repeating until indexOfUnquoted reports no occurrence; sections starting after the splice
     * point move by the length difference, so yy replaced by yyyy shifts them right by 2.
     */
    private String replaceOutsideQuotes(String source, String find, String replace, GenericList<QuotedSection> quotedSections) {
        while (true) {
            int start = this.indexOfUnquoted(source, find, quotedSections, 0);
            if (start < 0) {
                break;
            }

            for (QuotedSection quotedSection : quotedSections) {
                if (quotedSection.getStart() > start) {
                    quotedSection.setStart(quotedSection.getStart() + replace.length() - find.length());
                }
            }

            source = StringHelper.concat(new String[]{StringHelper.substring(source, 0, start), replace, StringHelper.substring(source, start + find.length())});
        }

        return source;
    }

    private int indexOfUnquoted(String source, String find, GenericList<QuotedSection> quotedSections, int start) {
        // Only the first occurrence is tested: if it lies strictly between a section's start and
        // end, the returned index is moved past the match, otherwise the raw index is returned.
        // For a section [2,6] and a two-character match at 3, the result is 5.
        int index = StringHelper.indexOf(source, find, start);
        if (index < 0) {
            return index;
        }

        for (QuotedSection quotedSection : quotedSections) {
            if (quotedSection.getStart() < index && quotedSection.getEnd() > index) {
                index += find.length();
                break;
            }
        }

        return index;
    }

    /**
     * Dates are converted to local time and time spans normalized before formatting; any other
     * type falls through to toString, so a null arg throws NullPointerException.
     */
    @Override
    public String format(String format, Object arg, IFormatProvider2 formatProvider) {

        if (arg instanceof DateHelper) {
            return formatDate(((DateHelper) arg).toLocalTime(), format);
        }

        if (arg instanceof TimeSpanValue) {
            return formatTime(((TimeSpanValue) arg).normalize(), format);
        }

        if (arg instanceof Integer) {
            return formatNumber((int) arg, format);
        }

        if (arg instanceof Long) {
            return formatNumber((long) arg, format);
        }

        if (arg instanceof Double) {
            return formatNumber((double) arg, format);
        }

        if (arg instanceof Float) {
            return formatNumber((float) arg, format);
        }

        return formatString(arg.toString(), format);
    }

    @Override
    public Object getFormat(ReflectedType formatType) {
        // Any type other than ICustomFormatter yields null, which tells the caller that this
        // provider has no formatter of that type.
        if (formatType.isSameType(TypeConverter.toReflectedType(ICustomFormatter.class))) {
            return this;
        }

        return null;
    }

    public Object getFormatFor(Class<?> formatType) {
        if (TypeConverter.toReflectedType(formatType).isSameType(TypeConverter.toReflectedType(ICustomFormatter.class))) {
            return this;
        }

        return null;
    }

    /**
     * Holds the indexes of an opening apostrophe and its closing apostrophe, both inclusive; both
     * are -1 when no opening quote is found, and end is -1 when the opening quote has no closing
     * one.
     */
    static class QuotedSection {
        public static final char QUOTE = 0x27;
        private int start = -1;
        private int end = -1;
        private String text;

        public QuotedSection() {
            this.text = StringHelper.EMPTY;
        }

        public QuotedSection(String source, int offset) {
            this();
            this.start = StringHelper.indexOf(source, QUOTE, offset);
            if (this.start >= 0) {
                this.end = StringHelper.indexOf(source, QUOTE, this.start + 1);
            } else {
                this.end = this.start;
            }

            if (this.start >= 0 && this.end > this.start) {
                this.text = StringHelper.substring(source, this.start, this.getLength());
            }
        }

        public QuotedSection(String source) {
            this(source, 0);
        }

        public int getStart() {
            return this.start;
        }

        public int getEnd() {
            return this.end;
        }

        public int getLength() {
            // Counts both quotes, so quotes at 2 and 5 give a length of 4.
            return this.end - this.start + 1;
        }

        public String getText() {
            return this.text;
        }

        public void setStart(int value) {
            this.start = value;
        }
    }
}
