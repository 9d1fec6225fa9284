// Stand-in for the embedded .NET-style runtime's System.Globalization.CultureInfo, on java.util.Locale and java.text.
package com.belvovio.signature.internal.c.a.ms.System.Globalization;

import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * A culture: a java.util.Locale plus the .NET-style date patterns, names and number symbols that the
 * runtime's formatting and parsing read. The invariant culture (name "") carries the fixed invariant
 * patterns; any other culture takes its patterns from the JDK's locale data.
 */
public class CultureInfo implements IFormatProvider {
    private static final CultureInfo INVARIANT = new CultureInfo("");
    private static final java.util.Map<Locale, CultureInfo> CACHE = new java.util.concurrent.ConcurrentHashMap<>();

    private final Locale locale;
    private final boolean invariant;
    private String shortDatePattern;
    private String longDatePattern;
    private String shortTimePattern;
    private String longTimePattern;
    private String monthDayPattern;
    private String yearMonthPattern;

    /** A culture by its name, e.g. "en-US"; "" is the invariant culture. */
    public CultureInfo(String name) {
        this(name == null || name.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(name.replace('_', '-')));
    }

    private CultureInfo(Locale locale) {
        this.locale = locale;
        this.invariant = locale.equals(Locale.ROOT);
        if (invariant) {
            shortDatePattern = "MM/dd/yyyy";
            longDatePattern = "dddd, dd MMMM yyyy";
            shortTimePattern = "HH:mm";
            longTimePattern = "HH:mm:ss";
            monthDayPattern = "MMMM dd";
            yearMonthPattern = "yyyy MMMM";
        } else {
            shortDatePattern = widenYear(fromJavaPattern(javaPattern(FormatStyle.SHORT, null)));
            longDatePattern = fromJavaPattern(javaPattern(FormatStyle.FULL, null));
            shortTimePattern = fromJavaPattern(javaPattern(null, FormatStyle.SHORT));
            longTimePattern = fromJavaPattern(javaPattern(null, FormatStyle.MEDIUM));
            monthDayPattern = "MMMM d";
            yearMonthPattern = "MMMM yyyy";
        }
    }

    /** The invariant culture: culture-independent, English names. */
    public static CultureInfo getInvariantCulture() {
        return INVARIANT;
    }

    /** The culture of the running thread: the JVM's default formatting locale. */
    public static CultureInfo getCurrentCulture() {
        return fromJava(Locale.getDefault(Locale.Category.FORMAT));
    }

    /** The culture of a java.util.Locale; null gives null. */
    public static CultureInfo fromJava(Locale locale) {
        if (locale == null) {
            return null;
        }
        return locale.equals(Locale.ROOT) ? INVARIANT : CACHE.computeIfAbsent(locale, CultureInfo::new);
    }

    /** The java.util.Locale of a culture; null gives null. */
    public static Locale toJava(CultureInfo culture) {
        return culture == null ? null : culture.locale;
    }

    /** The culture a format provider stands for; a null or foreign provider means the current culture. */
    public static CultureInfo of(IFormatProvider provider) {
        return provider instanceof CultureInfo ? (CultureInfo) provider : getCurrentCulture();
    }

    public boolean isInvariant() {
        return invariant;
    }

    // ---- date and time data (.NET pattern notation) ----

    public String getShortDatePattern() {
        return shortDatePattern;
    }

    public String getLongDatePattern() {
        return longDatePattern;
    }

    public String getShortTimePattern() {
        return shortTimePattern;
    }

    public String getLongTimePattern() {
        return longTimePattern;
    }

    public String getMonthDayPattern() {
        return monthDayPattern;
    }

    public String getYearMonthPattern() {
        return yearMonthPattern;
    }

    private Locale namesLocale() {
        return invariant ? Locale.US : locale;
    }

    /** Month names, January first (12 entries). */
    public String[] getMonthNames() {
        return java.util.Arrays.copyOf(DateFormatSymbols.getInstance(namesLocale()).getMonths(), 12);
    }

    public String[] getAbbreviatedMonthNames() {
        return java.util.Arrays.copyOf(DateFormatSymbols.getInstance(namesLocale()).getShortMonths(), 12);
    }

    /** Day names, Sunday first (7 entries). */
    public String[] getDayNames() {
        return java.util.Arrays.copyOfRange(DateFormatSymbols.getInstance(namesLocale()).getWeekdays(), 1, 8);
    }

    public String[] getAbbreviatedDayNames() {
        return java.util.Arrays.copyOfRange(DateFormatSymbols.getInstance(namesLocale()).getShortWeekdays(), 1, 8);
    }

    public String getAMDesignator() {
        return DateFormatSymbols.getInstance(namesLocale()).getAmPmStrings()[0];
    }

    public String getPMDesignator() {
        return DateFormatSymbols.getInstance(namesLocale()).getAmPmStrings()[1];
    }

    // ---- number data ----

    public DecimalFormatSymbols getNumberSymbols() {
        return DecimalFormatSymbols.getInstance(invariant ? Locale.ROOT : locale);
    }

    public Locale getLocale() {
        return locale;
    }

    private String javaPattern(FormatStyle date, FormatStyle time) {
        return DateTimeFormatterBuilder.getLocalizedDateTimePattern(date, time, IsoChronology.INSTANCE, locale);
    }

    /** Turns a java.time pattern into .NET notation (y -> yyyy, E -> ddd, a -> tt; zones and eras dropped). */
    private static String fromJavaPattern(String p) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < p.length()) {
            char c = p.charAt(i);
            if (c == '\'') {
                int end = p.indexOf('\'', i + 1);
                if (end < 0) {
                    end = p.length() - 1;
                }
                out.append(p, i, end + 1);
                i = end + 1;
                continue;
            }
            int n = 1;
            while (i + n < p.length() && p.charAt(i + n) == c) {
                n++;
            }
            switch (c) {
                case 'y':
                case 'u':
                    out.append(n == 2 ? "yy" : "yyyy");
                    break;
                case 'M':
                case 'L':
                    out.append("MMMM", 0, Math.min(n, 4));
                    break;
                case 'd':
                case 'h':
                case 'H':
                case 'm':
                case 's':
                    out.append(String.valueOf(c).repeat(Math.min(n, 2)));
                    break;
                case 'E':
                case 'c':
                    out.append(n >= 4 ? "dddd" : "ddd");
                    break;
                case 'a':
                    out.append("tt");
                    break;
                default:
                    if (Character.isLetter(c)) {
                        // eras, zones and the like have no place in these patterns: drop them with
                        // one separating space before them
                        while (out.length() > 0 && out.charAt(out.length() - 1) == ' ') {
                            out.setLength(out.length() - 1);
                        }
                    } else {
                        out.append(String.valueOf(c).repeat(n));
                    }
                    break;
            }
            i += n;
        }
        return out.toString().trim();
    }

    /** Short date patterns show the full year, as the runtime's cultures do. */
    private static String widenYear(String p) {
        return p.contains("yyyy") ? p : p.replace("yy", "yyyy");
    }
}
