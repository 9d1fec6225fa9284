package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.runtime.ported.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.calendars.Culture;

/**
 * Helper class for text primitive types
 *
 */
public final class CharHelper {
    /**
     * Returns one char for code points below 0x10000 and a surrogate pair for higher ones.
     */
    public static String fromUtf32(int utf32) {
        // Only 0..0x10FFFF are code points; anything else throws ArgumentOutOfRangeException2.
        if (utf32 < 0 || utf32 > 0x10FFFF)
            throw new ArgumentOutOfRangeException2("utf32", "The argument must be from 0 to 0x10FFFF.");
        // Lone surrogate values are refused, because they are not characters in their own right.
        if (0xD800 <= utf32 && utf32 <= 0xDFFF)
            throw new ArgumentOutOfRangeException2("utf32", "The argument must not be in surrogate pair range.");
        if (utf32 < 0x10000) {
            // Basic plane: the code point fits in one char.
            return StringUtils.repeat((char) utf32, 1);
        }
        // Shift into the 20-bit range before splitting. For example, 0x1F600 becomes 0xF600, which
        // gives the high unit 0xD800 + 0x3D = 0xD83D and the low unit 0xDC00 + 0x200 = 0xDE00.
        utf32 -= (int) 0x10000;
        return StringUtils.fromChars(new char[]{(char) ((utf32 >> 10) + 0xD800), (char) (utf32 % 0x0400 + 0xDC00)});
    }

    /**
     * Plain code unit equality, with no culture or case folding.
     */
    public static boolean equalsChar(char a, char b) {
        return a == b;
    }

    public static double getNumericValue(char c) {
        // Character.getNumericValue returns -1 when there is no value and -2 when the value is not
        // a non-negative integer; both come back as doubles.
        return Character.getNumericValue(c);
    }

    public static int getUnicodeCategory(char c) {
        // Returns this library's category index, not Java's Character type number.
        return toCategoryIndex(Character.getType(c));
    }

    // Maps a java.lang.Character type to this library's Unicode category index.
    private static int toCategoryIndex(int charType) {
        // Java's type constants are numbered in a different order, so each one is remapped. The
        // helpers below depend on these numbers: 0..4 are letters, 8 is a decimal digit, and
        // 11..13 are separators.
        switch (charType) {
            case Character.UPPERCASE_LETTER:
                charType = 0;
                break;
            case Character.LOWERCASE_LETTER:
                charType = 1;
                break;
            case Character.TITLECASE_LETTER:
                charType = 2;
                break;
            case Character.MODIFIER_LETTER:
                charType = 3;
                break;
            case Character.OTHER_LETTER:
                charType = 4;
                break;
            case Character.NON_SPACING_MARK:
                charType = 5;
                break;
            case Character.ENCLOSING_MARK:
                // Enclosing mark is 7 and combining spacing mark is 6, the reverse of their order
                // in this switch; keep both pairs together if you edit.
                charType = 7;
                break;
            case Character.COMBINING_SPACING_MARK:
                charType = 6;
                break;
            case Character.DECIMAL_DIGIT_NUMBER:
                charType = 8;
                break;
            case Character.LETTER_NUMBER:
                charType = 9;
                break;
            case Character.OTHER_NUMBER:
                charType = 10;
                break;
            case Character.SPACE_SEPARATOR:
                charType = 11;
                break;
            case Character.LINE_SEPARATOR:
                charType = 12;
                break;
            case Character.PARAGRAPH_SEPARATOR:
                charType = 13;
                break;
            case Character.CONTROL:
                charType = 14;
                break;
            case Character.FORMAT:
                charType = 15;
                break;
            case Character.PRIVATE_USE:
                charType = 17;
                break;
            case Character.SURROGATE:
                charType = 16;
                break;
            case Character.DASH_PUNCTUATION:
                charType = 19;
                break;
            case Character.START_PUNCTUATION:
                charType = 20;
                break;
            case Character.END_PUNCTUATION:
                charType = 21;
                break;
            case Character.CONNECTOR_PUNCTUATION:
                charType = 18;
                break;
            case Character.OTHER_PUNCTUATION:
                charType = 24;
                break;
            case Character.MATH_SYMBOL:
                charType = 25;
                break;
            case Character.CURRENCY_SYMBOL:
                charType = 26;
                break;
            case Character.MODIFIER_SYMBOL:
                charType = 27;
                break;
            case Character.OTHER_SYMBOL:
                charType = 28;
                break;
            case Character.INITIAL_QUOTE_PUNCTUATION:
                charType = 22;
                break;
            case Character.FINAL_QUOTE_PUNCTUATION:
                charType = 23;
                break;
            // Any type not listed, such as unassigned characters, maps to 29.
            default:
                charType = 29;
                break;
        }

        return charType;
    }

    /**
     * Unlike the char overloads, this one throws for a null string or an out-of-range index.
     */
    public static int getUnicodeCategoryAt(String s, int index) {
        validateStringIndex(s, index);
        // Latin-1 characters are never surrogates, so the single-char path is enough for them.
        if (isLatin1(s.charAt(index)))
            return getUnicodeCategory(s.charAt(index));
        // codePointAt combines a high surrogate with a following low surrogate, so a supplementary
        // character gets its own category instead of SURROGATE.
        return toCategoryIndex(Character.codePointAt(s, index) >= 0 ? Character.getType(Character.codePointAt(s, index)) : 0);
    }

    /**
     * Determines whether the specified Unicode character is categorized as a decimal digit.
     * <p>
     * c :
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is a decimal digit; otherwise, false.
     * </p>
     */
    public static boolean isDigit(char c) {
        // 8 is the decimal digit category
        return getUnicodeCategory(c) == 8;
    }

    /**
     * Indicates whether the specified character in a string is categorized as a decimal digit.
     * <p>
     * s
     * A string.
     * </p><p>
     * index
     * The position of the character to evaluate in s.
     * </p><p></p>
     * Returns:
     * true if the character at position index in s is a decimal digit; otherwise, false.
     * </p>
     */
    public static boolean isDigitAt(String s, int index) {
        // Index validation happens inside getUnicodeCategoryAt.
        return getUnicodeCategoryAt(s, index) == 8;
    }

    /**
     * Determines whether the value of the specified object is a high surrogate.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if the possible high surrogate c is a UTF-16 encoded high surrogate; that is, its numeric value is from
     * U+D800 through U+DBFF; otherwise, false.
     * </p>
     */
    public static boolean isHighSurrogate(char c) {
        return c >= 0xD800 && c <= 0xDBFF;
    }

    private static boolean isLatin1(char ch) {
        // Only 0x00..0xFF; used to choose the single-char path.
        return ch <= 0x00FF;
    }

    /**
     * Indicates whether the specified Unicode character is categorized as a letter.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is a letter; otherwise, false.
     * </p>
     */
    public static boolean isLetter(char c) {
        // categories 0..4 are the letter categories
        return getUnicodeCategory(c) <= 4;
    }

    /**
     * Indicates whether the specified Unicode character is categorized as a letter or a decimal digit.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is a letter or a decimal digit; otherwise, false.
     * </p>
     */
    public static boolean isLetterOrDigit(char c) {
        int uc = getUnicodeCategory(c);
        // A letter (0..4) or a decimal digit (8); letter numbers and other numbers are excluded.
        return uc <= 4 || uc == 8;
    }

    /**
     * Indicates whether the specified Unicode character is categorized as a lowercase letter.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is a lowercase letter; otherwise, false.
     * </p>
     */
    public static boolean isLowerCase(char c) {
        return getUnicodeCategory(c) == 1;
    }

    /**
     * Indicates whether the character at the specified position in a specified string is categorized as a lowercase letter.
     * <p>
     * s
     * A string.
     * </p><p>
     * index
     * The position of the character to evaluate in s.
     * </p><p></p>
     * Returns:
     * true if the character at position index in s is a lowercase letter; otherwise, false.
     * </p>
     */
    public static boolean isLowerCaseAt(String s, int index) {
        validateStringIndex(s, index);
        return isLowerCase(s.charAt(index));
    }

    /**
     * Determines whether the value of the specified object is a low surrogate.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if the possible low surrogate c is a UTF-16 low surrogate; that is, its numeric value
     * is from U+DC00 through U+DFFF; otherwise, false.
     * </p>
     */
    public static boolean isLowSurrogate(char c) {
        return c >= 0xDC00 && c <= 0xDFFF;
    }

    /**
     * Determines whether the specified Unicode character is categorized as a surrogate.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is a surrogate; otherwise, false.
     * </p>
     */
    public static boolean isSurrogate(char c) {
        return c >= 0xD800 && c <= 0xDFFF;
    }

    /**
     * Determines whether the two specified values form a surrogate pair.
     * <p>
     * highSurrogate
     * The character to evaluate as the high surrogate of a surrogate pair.
     * </p><p>
     * lowSurrogate
     * The character to evaluate as the low surrogate of a surrogate pair.
     * </p><p></p>
     * Returns:
     * true if the value of the highSurrogate parameter is a high surrogate and the value of the lowSurrogate
     * parameter is a low surrogate; otherwise, false.
     * </p>
     */
    public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate) {
        return highSurrogate >= 0xD800 && highSurrogate <= 0xDBFF && lowSurrogate >= 0xDC00 && lowSurrogate <= 0xDFFF;
    }

    /**
     * Indicates whether the specified Unicode character is categorized as an uppercase letter.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is an uppercase letter; otherwise, false.
     * </p>
     */
    public static boolean isUpperCase(char c) {
        return getUnicodeCategory(c) == 0;
    }

    /**
     * Indicates whether the specified Unicode character is categorized as white space.
     * <p>
     * c
     * The Unicode character to evaluate.
     * </p><p></p>
     * Returns:
     * true if c is white space; otherwise, false.
     * </p>
     */
    public static boolean isWhiteSpace(char c) {
        // Below 0x1680 a fixed list decides: space, tab through carriage return (0x9..0xD), 0x85
        // and 0xA0. Categories are not consulted there.
        if (c < 0x1680) {
            return c == ' ' || c >= '\t' && c <= 0xD || c == 0x85 || c == 0xA0;
        }
        // From 0x1680 up, any separator category counts except 0x200B, which is excluded
        // explicitly.
        int uc = getUnicodeCategory(c);
        // categories 11..13 are the separator categories
        return uc > 10 && uc <= 13 && c != 0x200B;
    }

    /**
     * Indicates whether the character at the specified position in a specified string is categorized as white space.
     * <p>
     * s
     * A string.
     * </p><p>
     * index
     * The position of the character to evaluate.
     * </p><p></p>
     * Returns:
     * true if the character at position index in s is white space; otherwise, false.
     * </p>
     */
    public static boolean isWhiteSpaceAt(String s, int index) {
        validateStringIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }

    /**
     * Converts the value of a Unicode character to its uppercase equivalent using the casing rules of the current culture.
     * <p>
     * c
     * The Unicode character to convert.
     * </p><p></p>
     * Returns:
     * The uppercase equivalent of the character specified by the c parameter, or
     * the unchanged value of c if c is already uppercase or not alphabetic.
     * </p>
     */
    public static char toUpperCurrent(char c) {
        // The result depends on the current culture, so the same char can map differently at run
        // time.
        return toUpper(c, Culture.getCurrentCulture());
    }

    /**
     * Converts the value of a Unicode character to its uppercase equivalent using the casing rules of the specified culture.
     * <p>
     * c
     * The Unicode character to convert.
     * </p><p>
     * culture
     * An object that supplies culture-specific casing rules.
     * </p><p></p>
     * Returns:
     * The uppercase equivalent of the character specified by the c parameter, modified by the culture
     * specified by the culture parameter, or the unchanged value of c if c is already uppercase or not alphabetic.
     * </p>
     */
    public static char toUpper(char c, Culture culture) {
        // A null culture throws ArgumentNullException2 instead of falling back to a default.
        if (culture == null)
            throw new ArgumentNullException2("culture");
        return culture.getTextInfo().toUpper(c);
    }

    /**
     * Converts the value of a Unicode character to its lowercase equivalent.
     * <p>
     * c
     * The Unicode character to convert.
     * </p><p></p>
     * Returns:
     * The lowercase equivalent of c, or the unchanged value of c, if c is
     * already lowercase or not alphabetic.
     * </p>
     */
    public static char toLowerInvariant(char c) {
        // Character.toLowerCase ignores locale, so the result never depends on the current
        // culture.
        return Character.toLowerCase(c);
    }

    /**
     * Converts the specified Unicode character to its equivalent String representation.
     * <p>
     * c
     * A Unicode character.
     * </p><p></p>
     * Returns:
     * A String of length 1 containing the value of c.
     * </p>
     */
    public static String charToString(char c) {
        // Always a string of length 1, including for a lone surrogate.
        return StringUtils.repeat(c, 1);
    }

    /**
     * Converts the value of a Unicode character to its lowercase equivalent using the casing rules of the current culture.
     * <p>
     * c
     * The Unicode character to convert.
     * </p><p></p>
     * Returns:
     * The lowercase equivalent of the character specified by the c parameter, or
     * the unchanged value of c if c is already lowercase or not alphabetic.
     * </p>
     */
    public static char toLowerCurrent(char c) {
        // The result depends on the current culture.
        return toLower(c, Culture.getCurrentCulture());
    }

    /**
     * Converts the value of a Unicode character to its lowercase equivalent using the casing rules of the specified culture.
     * <p>
     * c
     * The Unicode character to convert.
     * </p><p>
     * culture
     * An object that supplies culture-specific casing rules.
     * </p><p></p>
     * Returns:
     * The lowercase equivalent of the character specified by the c parameter, modified by the culture
     * specified by the culture parameter, or the unchanged value of c if c is already lowercase or not alphabetic.
     * </p>
     */
    public static char toLower(char c, Culture culture) {
        if (culture == null)
            throw new ArgumentNullException2("culture");
        return culture.getTextInfo().toLower(c);
    }

    /**
     * Converts the value of a Unicode character to its uppercase equivalent.
     * <p>
     * c
     * The Unicode character to convert.
     * </p><p></p>
     * Returns:
     * The uppercase equivalent of c, or the unchanged value of c, if c is
     * already uppercase or not alphabetic.
     * </p>
     */
    public static char toUpperInvariant(char c) {
        return Character.toUpperCase(c);
    }

    /**
     * Shared precondition for the string-and-index overloads: non-null s and 0 <= index <
     * s.length().
     */
    private static void validateStringIndex(String s, int index) {
        if (s == null)
            throw new ArgumentNullException2("s");
        if (index < 0 || index >= s.length())
            throw new ArgumentOutOfRangeException2("The value of index is less than zero, or greater than or equal to the length of s.");
    }
}
