// Stand-in for the embedded .NET-style runtime's System.String members (static helpers over java.lang.String).
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The runtime's string operations as static methods on java.lang.String. Comparisons and searches
 * are ordinal; white space is what the runtime counts as white space (including no-break spaces).
 */
public final class StringExtensions {
    private StringExtensions() {
    }

    /** The empty string. */
    public static final String Empty = "";

    // ---- tests ----

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Equality under a StringComparison: 0 CurrentCulture, 2 InvariantCulture and 4 Ordinal compare
     * the characters as they are; 1 CurrentCultureIgnoreCase, 3 InvariantCultureIgnoreCase and
     * 5 OrdinalIgnoreCase ignore letter case. Two nulls are equal.
     */
    public static boolean equals(String a, String b, short comparisonType) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoresCase(comparisonType) ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    private static boolean ignoresCase(short comparisonType) {
        switch (comparisonType) {
            case 0:
            case 2:
            case 4:
                return false;
            case 1:
            case 3:
            case 5:
                return true;
            default:
                throw new ArgumentException("The string comparison type passed in is currently not supported.", "comparisonType");
        }
    }

    public static boolean contains(String s, String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return s.contains(value);
    }

    public static boolean startsWith(String s, String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return s.startsWith(value);
    }

    public static boolean endsWith(String s, String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return s.endsWith(value);
    }

    /** Ordinal position of value in s, or -1. */
    public static int indexOf(String s, String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return s.indexOf(value);
    }

    /**
     * Position of value in s under a StringComparison (see {@link #equals(String, String, short)}),
     * or -1; an empty value is found at 0.
     */
    public static int indexOf(String s, String value, short comparisonType) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        boolean ignoreCase = ignoresCase(comparisonType);
        for (int i = 0; i + value.length() <= s.length(); i++) {
            if (s.regionMatches(ignoreCase, i, value, 0, value.length())) {
                return i;
            }
        }
        return -1;
    }

    // ---- case ----

    /** Lower case in the current culture. */
    public static String toLower(String s) {
        return s.toLowerCase(CultureInfo.toJava(CultureInfo.getCurrentCulture()));
    }

    /** Lower case in the given culture (a null culture means the current one). */
    public static String toLower(String s, CultureInfo culture) {
        CultureInfo c = culture == null ? CultureInfo.getCurrentCulture() : culture;
        return s.toLowerCase(c.isInvariant() ? Locale.ROOT : CultureInfo.toJava(c));
    }

    /** Lower case by the invariant culture. */
    public static String toLowerInvariant(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    /** Upper case in the current culture. */
    public static String toUpper(String s) {
        return s.toUpperCase(CultureInfo.toJava(CultureInfo.getCurrentCulture()));
    }

    // ---- building ----

    /** Joins the strings; nulls count as empty. */
    public static String concat(String... values) {
        StringBuilder b = new StringBuilder();
        for (String v : values) {
            if (v != null) {
                b.append(v);
            }
        }
        return b.toString();
    }

    /** The compound "a += b": joins two strings, nulls counting as empty. */
    public static String plusEqOperator(String a, String b) {
        return concat(a, b);
    }

    /**
     * String.Format: each "{index[,alignment][:format]}" in format is replaced by that argument,
     * formatted in the current culture ("{0:00}" pads to two digits, "{0:N2}" groups and rounds ...);
     * "{{" and "}}" stand for braces.
     */
    public static String format(String format, Object... args) {
        return NetFormat.composite(null, format, args);
    }

    /** The part from startIndex to the end. */
    public static String substring(String s, int startIndex) {
        if (startIndex < 0 || startIndex > s.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex cannot be larger than length of string.");
        }
        return s.substring(startIndex);
    }

    /** Removes count characters from startIndex on. */
    public static String remove(String s, int startIndex, int count) {
        if (startIndex < 0 || count < 0 || startIndex + count > s.length()) {
            throw new ArgumentOutOfRangeException("count", "Index and count must refer to a location within the string.");
        }
        return s.substring(0, startIndex) + s.substring(startIndex + count);
    }

    /** Replaces every ordinal occurrence of oldValue by newValue (null meaning empty). */
    public static String replace(String s, String oldValue, String newValue) {
        if (oldValue == null) {
            throw new ArgumentNullException("oldValue");
        }
        if (oldValue.isEmpty()) {
            throw new ArgumentException("String cannot be of zero length.", "oldValue");
        }
        return s.replace(oldValue, newValue == null ? "" : newValue);
    }

    /**
     * Splits at each of the separator characters, keeping empty parts (also at either end);
     * no separators means splitting at white space.
     */
    public static String[] split(String s, char... separators) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean hit;
            if (separators == null || separators.length == 0) {
                hit = isWhiteSpace(c);
            } else {
                hit = false;
                for (char sep : separators) {
                    if (sep == c) {
                        hit = true;
                        break;
                    }
                }
            }
            if (hit) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * String.Split(separators, count, options): at most count parts, the last holding the rest of
     * the string. Options are StringSplitOptions bits: 1 RemoveEmptyEntries (empty parts are left
     * out and not counted), 2 TrimEntries (each part is trimmed of white space first). No
     * separators means splitting at white space.
     */
    public static String[] split(String s, char[] separators, int count, int options) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        }
        boolean removeEmpty = (options & 1) != 0;
        boolean trimEntries = (options & 2) != 0;
        List<String> parts = new ArrayList<>();
        if (count == 0) {
            return new String[0];
        }
        int start = 0;
        int i = 0;
        while (i < s.length() && parts.size() < count - 1) {
            if (isSeparator(s.charAt(i), separators)) {
                String part = s.substring(start, i);
                if (trimEntries) {
                    part = trim(part);
                }
                if (!(removeEmpty && part.isEmpty())) {
                    parts.add(part);
                }
                start = i + 1;
            }
            i++;
        }
        if (removeEmpty && count > 1) {
            // separators right before the rest give no part of their own
            while (start < s.length() && isSeparator(s.charAt(start), separators)) {
                start++;
            }
        }
        String rest = s.substring(Math.min(start, s.length()));
        if (trimEntries) {
            rest = trim(rest);
        }
        if (!(removeEmpty && rest.isEmpty())) {
            parts.add(rest);
        }
        return parts.toArray(new String[0]);
    }

    private static boolean isSeparator(char c, char[] separators) {
        if (separators == null || separators.length == 0) {
            return isWhiteSpace(c);
        }
        for (char sep : separators) {
            if (sep == c) {
                return true;
            }
        }
        return false;
    }

    // ---- trimming ----

    static boolean isWhiteSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\u0085';
    }

    /** Removes leading and trailing white space. */
    public static String trim(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && isWhiteSpace(s.charAt(start))) {
            start++;
        }
        while (end > start && isWhiteSpace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean in(char c, char[] chars) {
        for (char x : chars) {
            if (x == c) {
                return true;
            }
        }
        return false;
    }

    /** Removes the given characters from both ends (white space when none are given). */
    public static String trim(String s, char... trimChars) {
        if (trimChars == null || trimChars.length == 0) {
            return trim(s);
        }
        int start = 0;
        int end = s.length();
        while (start < end && in(s.charAt(start), trimChars)) {
            start++;
        }
        while (end > start && in(s.charAt(end - 1), trimChars)) {
            end--;
        }
        return s.substring(start, end);
    }

    /** TrimStart: removes the given characters from the start (white space when none are given). */
    public static String trimStart(String s, char[] trimChars) {
        int start = 0;
        while (start < s.length()
                && (trimChars == null || trimChars.length == 0 ? isWhiteSpace(s.charAt(start)) : in(s.charAt(start), trimChars))) {
            start++;
        }
        return s.substring(start);
    }
}
