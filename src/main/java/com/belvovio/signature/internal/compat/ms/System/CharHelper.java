/*
 * Provides static character utilities built on a table that turns java.lang.Character types into
 * numbered categories. The classification predicates compare those numbers, while the surrogate
 * tests check raw code-unit ranges. Each method ending in At first runs checkIndex on the string
 * and index, then classifies the char there. fromUtf32 and toUtf32 convert between a code point
 * and its UTF-16 surrogate pair. Case conversion goes either through a CultureInfo2's text info or
 * through Character's invariant mapping.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public final class CharHelper
{

    /**
     * A null value sorts below any char, so 1 is returned; only a boxed Character is accepted, and
     * the result is the difference of the two code units, so 'c' against 'a' gives 2.
     */
    public static int compare(char c, Object value)
    {
        if (value == null)
        {
            return 1;
        }
        if (value.getClass() != Character.class)
        {
            throw new ArgumentException("Value is not a System.Char");
        }
        return c - Base64Util.toChar(value);
    }

    /**
     * Rejects values outside 0..0x10FFFF and the surrogate block, returns one char for the BMP,
     * and otherwise splits the offset above 0x10000 into two halves: 0x1F600 has offset 0xF600,
     * giving 0xD800 + 0x3D = 0xD83D and 0xDC00 + 0x200 = 0xDE00.
     */
    public static String fromUtf32(int utf32)
    {
        if (utf32 < 0 || utf32 > 0x10FFFF)
        {
            throw new ArgumentOutOfRangeException("utf32", "The argument must be from 0 to 0x10FFFF.");
        }
        if (0xD800 <= utf32 && utf32 <= 0xDFFF)
        {
            throw new ArgumentOutOfRangeException("utf32", "The argument must not be in surrogate pair range.");
        }
        if (utf32 < 0x10000)
        {
            return StringHelper.fromChar((char)utf32, 1);
        }
        utf32 -= 0x10000;
        return StringHelper.fromChars(new char[]{
                        (char)((utf32 / 0x400) + 0xD800),
                        (char)(utf32 % 0x400 + 0xDC00)});
    }

    /**
     * Inverse of fromUtf32: each surrogate must lie in its own block, and the high one supplies
     * the upper 10 bits, so 0xD83D, 0xDE00 gives (0x3D << 10) + 0x200 + 0x10000 = 0x1F600.
     */
    public static int toUtf32(char highSurrogate, char lowSurrogate)
    {
        if (highSurrogate < 0xD800 || 0xDBFF < highSurrogate)
        {
            throw new ArgumentOutOfRangeException("highSurrogate");
        }
        if (lowSurrogate < 0xDC00 || 0xDFFF < lowSurrogate)
        {
            throw new ArgumentOutOfRangeException("lowSurrogate");
        }
        return ((highSurrogate - 0xD800) << 10) + (lowSurrogate - 0xDC00) + 0x10000;
    }

    public static boolean areEqual(char a, char b)
    {
        return a == b;
    }

    public static double getNumericValue(char c)
    {
        // Character.getNumericValue yields -1 when the char has no numeric value and -2 when its
        // value is not a non-negative integer.
        return Character.getNumericValue(c);
    }

    public static int getUnicodeCategory(char c)
    {
        return mapUnicodeCategory(Character.getType(c));
    }

    // Maps a java.lang.Character type to the ordinal of the .NET UnicodeCategory.
    private static int mapUnicodeCategory(int category)
    {
        // Java's type constants are in a different order, so several pairs are swapped rather than
        // copied: ENCLOSING_MARK maps to 7 and COMBINING_SPACING_MARK to 6, PRIVATE_USE to 17 and
        // SURROGATE to 16, and CONNECTOR_PUNCTUATION to 18, ahead of the dash, bracket and quote
        // categories. The predicates below depend on these numbers.
        switch (category)
        {
            case Character.UPPERCASE_LETTER:
                return 0;
            case Character.LOWERCASE_LETTER:
                return 1;
            case Character.TITLECASE_LETTER:
                return 2;
            case Character.MODIFIER_LETTER:
                return 3;
            case Character.OTHER_LETTER:
                return 4;
            case Character.NON_SPACING_MARK:
                return 5;
            case Character.ENCLOSING_MARK:
                return 7;
            case Character.COMBINING_SPACING_MARK:
                return 6;
            case Character.DECIMAL_DIGIT_NUMBER:
                return 8;
            case Character.LETTER_NUMBER:
                return 9;
            case Character.OTHER_NUMBER:
                return 10;
            case Character.SPACE_SEPARATOR:
                return 11;
            case Character.LINE_SEPARATOR:
                return 12;
            case Character.PARAGRAPH_SEPARATOR:
                return 13;
            case Character.CONTROL:
                return 14;
            case Character.FORMAT:
                return 15;
            case Character.PRIVATE_USE:
                return 17;
            case Character.SURROGATE:
                return 16;
            case Character.DASH_PUNCTUATION:
                return 19;
            case Character.START_PUNCTUATION:
                return 20;
            case Character.END_PUNCTUATION:
                return 21;
            case Character.CONNECTOR_PUNCTUATION:
                return 18;
            case Character.OTHER_PUNCTUATION:
                return 24;
            case Character.MATH_SYMBOL:
                return 25;
            case Character.CURRENCY_SYMBOL:
                return 26;
            case Character.MODIFIER_SYMBOL:
                return 27;
            case Character.OTHER_SYMBOL:
                return 28;
            case Character.INITIAL_QUOTE_PUNCTUATION:
                return 22;
            case Character.FINAL_QUOTE_PUNCTUATION:
                return 23;
            // Unassigned chars and any type not listed fall into 29.
            case Character.UNASSIGNED:
            default:
                return 29;
        }
    }

    public static int getUnicodeCategoryAt(String s, int index)
    {
        checkIndex(s, index);
        // Chars up to 0xFF cannot start a surrogate pair, so the single char is classified
        // directly.
        if (isLatin1(s.charAt(index)))
        {
            return getUnicodeCategory(s.charAt(index));
        }
        // Beyond Latin-1 the whole code point is classified, so a high surrogate followed by a low
        // one takes the supplementary character's category, while a lone surrogate maps to 16.
        return mapUnicodeCategory(Character.getType(Character.codePointAt(s, index)));
    }

    public static boolean isControl(char c)
    {
        return getUnicodeCategory(c) == 14;
    }

    public static boolean isDigit(char c)
    {
        return getUnicodeCategory(c) == 8;
    }

    public static boolean isDigitAt(String s, int index)
    {
        return getUnicodeCategoryAt(s, index) == 8;
    }

    public static boolean isHighSurrogate(char c)
    {
        return 0xD800 <= c && c <= 0xDBFF;
    }

    public static boolean isHighSurrogateAt(String s, int index)
    {
        checkIndex(s, index);
        return isHighSurrogate(s.charAt(index));
    }

    private static boolean isLatin1(char c)
    {
        return c <= 0xFF;
    }

    public static boolean isLetter(char c)
    {
        int cat = getUnicodeCategory(c);
        // Categories 0 through 4 are the five letter kinds: upper, lower, title, modifier and
        // other.
        return cat <= 4;
    }

    public static boolean isLetterOrDigit(char c)
    {
        int cat = getUnicodeCategory(c);
        return cat <= 4 || cat == 8;
    }

    public static boolean isLowerCase(char c)
    {
        return getUnicodeCategory(c) == 1;
    }

    public static boolean isLowSurrogate(char c)
    {
        return 0xDC00 <= c && c <= 0xDFFF;
    }

    public static boolean isNumber(char c)
    {
        int cat = getUnicodeCategory(c);
        // Covers 8 to 10: decimal digits, letter numbers and other numbers.
        return 8 <= cat && cat <= 10;
    }

    public static boolean isPunctuation(char c)
    {
        int cat = getUnicodeCategory(c);
        // Covers 18 to 24: connector, dash, open, close, initial quote, final quote and other
        // punctuation.
        return 18 <= cat && cat <= 24;
    }

    public static boolean isSeparator(char c)
    {
        int cat = getUnicodeCategory(c);
        // Covers 11 to 13: space, line and paragraph separators.
        return 11 <= cat && cat <= 13;
    }

    public static boolean isSurrogate(char c)
    {
        return 0xD800 <= c && c <= 0xDFFF;
    }

    public static boolean isSurrogateAt(String s, int index)
    {
        checkIndex(s, index);
        return isSurrogate(s.charAt(index));
    }

    public static boolean isSurrogatePair(char high, char low)
    {
        return 0xD800 <= high && high <= 0xDBFF
                        && 0xDC00 <= low && low <= 0xDFFF;
    }

    public static boolean isSurrogatePairAt(String s, int index)
    {
        checkIndex(s, index);
        // Returns false rather than throwing when index is the last position, since no low
        // surrogate can follow.
        return index + 1 < s.length() && isSurrogatePair(s.charAt(index), s.charAt(index + 1));
    }

    public static boolean isUpperCase(char c)
    {
        return getUnicodeCategory(c) == 0;
    }

    public static boolean isWhiteSpace(char c)
    {
        // Below 0x1680, whitespace is a fixed set: space, the controls tab through carriage return
        // (0x09 to 0x0D), 0x85 and 0xA0.
        if (c < 0x1680)
        {
            return c == ' ' || '\t' <= c && c <= '\r' || c == 0x85 || c == 0xA0;
        }
        int cat = getUnicodeCategory(c);
        // From 0x1680 up, any separator category (11 to 13) counts, except 0x200B, which is
        // excluded explicitly.
        return (10 < cat && cat <= 13 && c != 0x200B);
    }

    public static boolean isWhiteSpaceAt(String s, int index)
    {
        checkIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }

    public static char toLowerCurrentCulture(char c)
    {
        return toLower(c, CultureInfo2.getCurrentCulture());
    }

    public static char toLower(char c, CultureInfo2 culture)
    {
        // A null culture throws ArgumentNullException before the culture's text info is consulted.
        if (culture == null)
        {
            throw new ArgumentNullException("culture");
        }
        return culture.getTextInfo().toLower(c);
    }

    public static char toLowerInvariant(char c)
    {
        return Character.toLowerCase(c);
    }

    public static String charToString(char c)
    {
        return StringHelper.fromChar(c, 1);
    }

    public static String formatChar(char value, FormatProvider provider)
    {
        return charToString(value);
    }

    public static char toUpperCurrentCulture(char c)
    {
        return toUpper(c, CultureInfo2.getCurrentCulture());
    }

    public static char toUpper(char c, CultureInfo2 culture)
    {
        if (culture == null)
        {
            throw new ArgumentNullException("culture");
        }
        return culture.getTextInfo().toUpper(c);
    }

    public static char toUpperInvariant(char c)
    {
        return Character.toUpperCase(c);
    }

    /**
     * result is an out-parameter of length at least one; a null string, or one whose length is not
     * exactly one, writes '\0' and returns false, so "ab" fails while "a" stores 'a'.
     */
    public static boolean tryParseChar(String s, char[] result)
    {
        if (s == null || s.length() != 1)
        {
            result[0] = '\0';
            return false;
        }
        result[0] = s.charAt(0);
        return true;
    }

    /**
     * Shared guard for the At methods: null throws ArgumentNullException and any index outside
     * 0..length-1 throws ArgumentOutOfRangeException, so an empty string rejects every index.
     */
    private static void checkIndex(String s, int index)
    {
        if (s == null)
        {
            throw new ArgumentNullException("s");
        }
        if (!(0 <= index && index < s.length()))
        {
            throw new ArgumentOutOfRangeException(
                            "The value of index is less than zero, or greater than or equal to the length of s.");
        }
    }
}
