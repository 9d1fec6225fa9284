package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;

/**
 * Static helpers for char values: ordering, UTF-16 surrogate conversion and Unicode category
 * tests. The category tests compare against the ordinals produced by categoryIndex.
 */
public final class CharUtil {
    public static final char MAX_VALUE = Character.MAX_VALUE;

    public static final char MIN_VALUE = Character.MIN_VALUE;

    /**
     * Both operands widen to int in the range 0 to 65535, so the difference cannot overflow and
     * its sign gives the order, e.g. 'a' - 'c' = -2.
     */
    public static int compareChars(char ch, char otherChar) {
        return ch - otherChar;
    }

    /**
     * A null value sorts before every char and returns 1. Any object that is not exactly a
     * Character throws, including other boxed numbers.
     */
    public static int compareToObject(char ch, Object value) {
        if (value == null) {
            return 1;
        }

        if (value.getClass() != Character.class) {
            throw new ArgumentException2("Value is not a System.Char");
        }

        char otherChar = TypeConverter.unboxChar(value);
        return ch - otherChar;
    }

    /**
     * Converts the specified UTF-32 (Unicode codepoint) to its UTF-16
     * representation (string containing one or two Unicode code units).
     *
     * @param utf32 The 21-bit Unicode code point to be encoded.
     * @return A string formatted as UTF-16 containing the character that corresponds to the specified UTF-32 value.
     * @throws ArgumentOutOfRangeException2 utf32 is less than zero, greater than 0x10FFFF or in the surrogate range
     */
    public static String convertFromUtf32(int utf32) {
        // Code points above 0x10FFFF cannot be encoded in UTF-16, and negative input is never a
        // code point.
        if (utf32 < 0 || utf32 > 0x10FFFF) {
            throw new ArgumentOutOfRangeException2("utf32", "The argument must be from 0 to 0x10FFFF.");
        }

        // Lone surrogate values are not code points, so they are rejected instead of being emitted
        // as a single code unit.
        if (0xD800 <= utf32 && utf32 <= 0xDFFF) {
            throw new ArgumentOutOfRangeException2("utf32", "The argument must not be in surrogate pair range.");
        }

        // Below 0x10000 the value is already a single UTF-16 code unit.
        if (utf32 < 0x10000) {
            return StringHelper.repeat((char) utf32, 1);
        }

        // Subtracting 0x10000 leaves 20 bits. The top 10 bits go into the high surrogate and the
        // low 10 bits into the low surrogate. For U+1F600: 0x1F600 - 0x10000 = 0xF600, (0xF600 >>
        // 10) + 0xD800 = 0xD83D, and 0xF600 % 0x400 + 0xDC00 = 0xDE00. Here % acts as a mask
        // because the value is non-negative.
        utf32 -= 0x10000;
        return StringHelper.fromChars(new char[]{(char) ((utf32 >> 10) + 0xD800), (char) (utf32 % 0x0400 + 0xDC00)});
    }

    /**
     * Converts the value of a UTF-16 encoded surrogate pair into a Unicode code point.
     *
     * @param highSurrogate A high surrogate code unit (that is, a code unit ranging from U+D800 through U+DBFF).
     * @param lowSurrogate  A low surrogate code unit (that is, a code unit ranging from U+DC00 through U+DFFF).
     * @return The 21-bit Unicode code point represented by the highSurrogate and lowSurrogate parameters.
     * @throws ArgumentOutOfRangeException2 highSurrogate is not in the range U+D800 through U+DBFF, or lowSurrogate is not in the range U+DC00 through U+DFFF.
     */
    public static int convertToUtf32(char highSurrogate, char lowSurrogate) {
        if (highSurrogate < '\uD800' || '\uDBFF' < highSurrogate) {
            throw new ArgumentOutOfRangeException2("highSurrogate");
        }

        if (lowSurrogate < '\uDC00' || '\uDFFF' < lowSurrogate) {
            throw new ArgumentOutOfRangeException2("lowSurrogate");
        }

        // Inverse of convertFromUtf32. (0xD83D - 0xD800) << 10 = 0xF400, plus (0xDE00 - 0xDC00) =
        // 0xF600, plus 0x10000 gives 0x1F600. The largest valid pair, 0xDBFF with 0xDFFF, yields
        // 0x10FFFF.
        return 0x10000 + ((highSurrogate - 0xD800) << 10) + (lowSurrogate - 0xDC00);
    }

    /**
     * Converts the specified surrogate pair character in the <code>String</code> at the specified position
     * to a Unicode code point.
     *
     * @param s     An object that represents a string that contains a surrogate pair character.
     * @param index A position in the <code>s</code> indicating the location of the <code>char</code>,
     *              which can include a high surrogate and a low surrogate, or only a high surrogate,
     *              or only a low surrogate.
     * @return If the <code>index</code> position in the <code>s</code> contains a high surrogate
     * followed by a low surrogate, this method returns the UTF-32 encoded code point of
     * the surrogate pair character at the <code>index</code> position in the <code>s</code>;
     * otherwise, the return value is the Unicode value of the <code>char</code> at position <code>index</code>.
     * @throws ArgumentNullException2     <code>s</code> is <code>null</code>.
     * @throws ArgumentOutOfRangeException2 <code>index</code> is not a position within <code>s</code>.
     * @throws ArgumentException2         The index position of <code>s</code> contains a surrogate pair,
     *                                    and the first character in the pair is not a valid high surrogate
     *                                    or the second character in the pair is not a valid low surrogate.
     */
    public static int codePointAt(String s, int index) {
        // Throws on a null string or an out-of-range index before any charAt call.
        checkIndex(s, index);

        // If char is not a surrogate return its value right away
        if (!isSurrogate(s.charAt(index))) {
            return s.charAt(index);
        }

        // A high surrogate must be followed by a low surrogate
        boolean isValidSurrogatePair = isHighSurrogate(s.charAt(index)) && index != s.length() - 1 &&
                isLowSurrogate(s.charAt(index + 1));

        // Both a lone low surrogate and a high surrogate in the last position land here and throw.
        // The last-position test is what keeps index + 1 in bounds.
        if (!isValidSurrogatePair) {
            throw new ArgumentException2(StringHelper.format(
                    "The string contains invalid surrogate pair character at {0}", new Object[]{index}));
        }

        return convertToUtf32(s.charAt(index), s.charAt(index + 1));
    }

    public static boolean equals(char x, char other) {
        return x == other;
    }

    public static boolean equalsObject(char ch, Object o) {
        // Unlike compareToObject, there is no null check here: a null o makes getClass() throw
        // NullPointerException.
        return o.getClass() == Character.class && ch == TypeConverter.unboxChar(o);
    }

    public static int getHashCode(char value) {
        // The low 16 bits are copied into the high half, e.g. 'A' (0x41) hashes to 0x00410041.
        return value | (value << 16);
    }

    /**
     * Character.getNumericValue returns -1 when the char has no numeric value and -2 when the
     * value is not a non-negative integer. The result is widened to double.
     */
    public static double getNumericValue(char c) {
        return Character.getNumericValue(c);
    }

    public static double getNumericValue(String s, int index) {
        checkIndex(s, index);
        return Character.getNumericValue(s.charAt(index));
    }

    public int getSize() {
        return 4;
    }

    public static int getUnicodeCategory(char c) {
        int category = categoryIndex(Character.getType(c));
        return category;
    }

    // Maps a Character.getType value to a category ordinal: 0-4 letters, 5-7 marks, 8-10 numbers,
    // 11-13 separators, 14 control, 15 format, 16 surrogate, 17 private use, 18-24 punctuation,
    // 25-28 symbols, 29 not assigned.
    private static int categoryIndex(int category) {
        // The ordinals follow a different order from the Character.getType constants, so every
        // constant is mapped explicitly. Reordering the cases changes nothing, but changing any
        // returned number breaks the range tests in the is* methods.
        switch (category) {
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
            case Character.COMBINING_SPACING_MARK:
                return 6;
            case Character.ENCLOSING_MARK:
                return 7;
            case Character.DECIMAL_DIGIT_NUMBER:
                return 8;
            case Character.LETTER_NUMBER:
                return 9;
            case Character.OTHER_NUMBER:
                return 10;
            case Character.CONNECTOR_PUNCTUATION:
                return 18;
            case Character.DASH_PUNCTUATION:
                return 19;
            case Character.START_PUNCTUATION:
                return 20;
            case Character.END_PUNCTUATION:
                return 21;
            case Character.INITIAL_QUOTE_PUNCTUATION:
                return 22;
            case Character.FINAL_QUOTE_PUNCTUATION:
                return 23;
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
            case Character.SURROGATE:
                return 16;
            case Character.PRIVATE_USE:
                return 17;
            case Character.UNASSIGNED:
                return 29;
            // Any getType value not listed is reported as 29, the same as UNASSIGNED.
            default:
                return 29;
        }
    }

    public static int getUnicodeCategory(String s, int index) {
        checkIndex(s, index);
        int category;
        // Latin-1 chars are never surrogates, so only the single char is needed. Other chars go
        // through Character.codePointAt, so a valid surrogate pair is classified by its
        // supplementary code point rather than as 16.
        if (isLatin1(s.charAt(index))) {
            category = getUnicodeCategory(s.charAt(index));
        } else {
            category = categoryIndex(Character.getType(Character.codePointAt(s, index)));
        }

        return category;
    }

    public static boolean isControl(char c) {
        return getUnicodeCategory(c) == 14;
    }

    public static boolean isControl(String s, int index) {
        return getUnicodeCategory(s, index) == 14;
    }

    public static boolean isDigit(char c) {
        return getUnicodeCategory(c) == 8;
    }

    public static boolean isDigit(String s, int index) {
        return getUnicodeCategory(s, index) == 8;
    }

    public static boolean isHighSurrogate(char c) {
        return c >= '\uD800' && c <= '\uDBFF';
    }

    public static boolean isHighSurrogate(String s, int index) {
        checkIndex(s, index);
        return isHighSurrogate(s.charAt(index));
    }

    private static boolean isLatin1(char ch) {
        return ch <= 0x00FF;
    }

    public static boolean isLetter(char c) {
        // Ordinals 0 to 4 are the five letter categories.
        return getUnicodeCategory(c) <= 4;
    }

    /**
     * Unlike the String overloads of isControl and isDigit, this examines only the char at index.
     * Either half of a surrogate pair is category 16, so the result is false.
     */
    public static boolean isLetter(String s, int index) {
        checkIndex(s, index);
        return isLetter(s.charAt(index));
    }

    public static boolean isLetterOrDigit(char c) {
        int category = getUnicodeCategory(c);
        return category <= 4 || category == 8;
    }

    public static boolean isLetterOrDigit(String s, int index) {
        checkIndex(s, index);
        return isLetterOrDigit(s.charAt(index));
    }

    public static boolean isLower(char c) {
        return getUnicodeCategory(c) == 1;
    }

    public static boolean isLower(String s, int index) {
        checkIndex(s, index);
        return isLower(s.charAt(index));
    }

    public static boolean isLowSurrogate(char c) {
        return c >= '\uDC00' && c <= '\uDFFF';
    }

    public static boolean isLowSurrogate(String s, int index) {
        checkIndex(s, index);
        return isLowSurrogate(s.charAt(index));
    }

    public static boolean isNumber(char c) {
        int category = getUnicodeCategory(c);
        return category >= 8 && category <= 10;
    }

    public static boolean isNumber(String s, int index) {
        checkIndex(s, index);
        return isNumber(s.charAt(index));
    }

    public static boolean isPunctuation(char c) {
        int category = getUnicodeCategory(c);
        return category >= 18 && category <= 24;
    }

    public static boolean isPunctuation(String s, int index) {
        checkIndex(s, index);
        return isPunctuation(s.charAt(index));
    }

    public static boolean isSeparator(char c) {
        int category = getUnicodeCategory(c);
        return category >= 11 &&
                category <= 13;
    }

    public static boolean isSeparator(String s, int index) {
        checkIndex(s, index);
        return isSeparator(s.charAt(index));
    }

    public static boolean isSurrogate(char c) {
        return c >= '\uD800' && c <= '\uDFFF';
    }

    public static boolean isSurrogate(String s, int index) {
        checkIndex(s, index);
        return isSurrogate(s.charAt(index));
    }

    public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate) {
        return highSurrogate >= '\uD800' &&
                highSurrogate <= '\uDBFF' &&
                lowSurrogate >= '\uDC00' &&
                lowSurrogate <= '\uDFFF';
    }

    public static boolean isSurrogatePair(String s, int index) {
        checkIndex(s, index);
        return index + 1 < s.length() && isSurrogatePair(s.charAt(index), s.charAt(index + 1));
    }

    public static boolean isSymbol(char c) {
        int category = getUnicodeCategory(c);
        return category >= 25 && category <= 28;
    }

    public static boolean isSymbol(String s, int index) {
        checkIndex(s, index);
        return isSymbol(s.charAt(index));
    }

    public static boolean isUpper(char c) {
        return getUnicodeCategory(c) == 0;
    }

    public static boolean isUpper(String s, int index) {
        checkIndex(s, index);
        return isUpper(s.charAt(index));
    }

    public static boolean isWhiteSpace(char c) {
        // Tab through carriage return and U+0085 are control characters (category 14) and would
        // fail the separator test below, so they are listed by hand.
        if (c < '\u1680') {
            return c == ' ' || (c >= '\t' && c <= '\r') || c == '\u0085' || c == '\u00A0';
        }

        int category = getUnicodeCategory(c);
        // Ordinals 11 to 13 are the space, line and paragraph separators.
        return category > 10 &&
                category <= 13 &&
                // Except the ZERO WIDTH SPACE (ZWSP) U+200B
                c != '\u200B';
    }

    public static boolean isWhiteSpace(String s, int index) {
        checkIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }

    public static char parseChar(String s) {
        if (s == null) {
            throw new ArgumentNullException2("s");
        }

        // An empty string is rejected here as well, with the same message.
        if (s.length() != 1) {
            throw new ItemFormatException("s contains more than one character.");
        }

        return s.charAt(0);
    }

    public static char toLower(char c) {
        // The result depends on the current culture. toLowerInvariant uses Character.toLowerCase
        // and does not depend on culture.
        return toLower(c, CultureHelper.getCurrentCulture());
    }

    public static char toLower(char c, CultureHelper culture) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        return culture.getTextInfo().toLower(c);
    }

    public static char toLowerInvariant(char c) {
        return Character.toLowerCase(c);
    }

    public static String charToString(char c) {
        return StringHelper.repeat(c, 1);
    }

    public static String toString(char c, Converter provider) {
        // The provider is ignored.
        return charToString(c);
    }

    public static char toUpper(char c) {
        return toUpper(c, CultureHelper.getCurrentCulture());
    }

    public static char toUpper(char c, CultureHelper culture) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        return culture.getTextInfo().toUpper(c);
    }

    public static char toUpperInvariant(char c) {
        return Character.toUpperCase(c);
    }

    /**
     * result must have at least one element. A null or non-single-char string does not throw; it
     * stores '\0' and returns false.
     */
    public static boolean tryParseChar(String s, char[] result) {
        if (s == null || s.length() != 1) {
            result[0] = '\0';
            return false;
        }

        result[0] = s.charAt(0);
        return true;
    }

    private static void checkIndex(String s, int index) {
        if (s == null) {
            throw new ArgumentNullException2("s");
        }

        // An index equal to the length is out of range.
        if (index < 0 || index >= s.length()) {
            throw new ArgumentOutOfRangeException2(
                    "The value of index is less than zero, or greater than or" +
                            " equal to the length of s.");
        }
    }
}
