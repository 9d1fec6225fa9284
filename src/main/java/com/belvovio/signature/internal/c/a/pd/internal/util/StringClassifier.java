/*
 * Static character and string tests used in text layout: space and whitespace checks, Unicode
 * range tests for right-to-left and CJK scripts, digit and integer checks, punctuation and
 * separator-line checks, plus reversing and trimming. Most methods scan a string one character at
 * a time with StringAccess.substr or charCodeAt.
 */
package com.belvovio.signature.internal.c.a.pd.internal.util;

import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.core.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringAccess;

public class StringClassifier extends BaseObject {
    /**
     * Used for whole-string lookups: containsAsciiLetter and indexOfAsciiLetter match only when
     * the value is exactly one lowercase letter. So "c" gives index 2, while "C" or "ab" give -1.
     */
    public static ObjectList<String> asciiLetters = new ObjectList<String>(new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"});

    protected static void init(StringClassifier thisRef) {

    }

    public StringClassifier(LayoutContext context) {

    }


    public StringClassifier() {
        init(this);
    }


    public static boolean containsSpace(String str) {
        // Only U+0020 counts here; tabs and other whitespace do not.
        for (int i = 0, loopTo = str.length(); i < loopTo; i++) {
            if (ObjectUtils.stringEquals(StringAccess.substr(str, i, 1), " ")) {
                return true;
            }
        }

        return false;
    }

    public static int indexOfSpace(String value) {
        for (int i = 0, loopTo = value.length(); i < loopTo; i++) {
            if (ObjectUtils.stringEquals(StringAccess.substr(value, i, 1), " ")) {
                return i;
            }
        }

        return -1;
    }

    public static boolean isRtlChar(int ch) {
        return isArabicChar(ch) || isHebrewChar(ch);
    }

    public static boolean isArabicChar(int ch) {
        // Covers the Arabic, Arabic Supplement and both Arabic Presentation Forms blocks.
        return (ch >= 0x0600 && ch <= 0x06FF) || (ch >= 0x0750 && ch <= 0x077F) ||
                (ch >= 0xFB50 && ch <= 0xFDFF) || (ch >= 0xFE70 && ch <= 0xFEFF);
    }

    public static boolean isHebrewChar(int ch) {
        return (ch >= 0x0590 && ch <= 0x05FF);
    }

    public static boolean isCjkChar(int ch) {
        // Covers CJK Unified Ideographs with extensions A to E, CJK Symbols and Punctuation, and
        // both compatibility-ideograph blocks. The ranges above 0xFFFF can match only when the
        // argument is a full code point rather than a single UTF-16 unit.
        return (ch >= 0x4E00 && ch <= 0x9FFF) || (ch >= 0x3000 && ch <= 0x303F) ||
                (ch >= 0x3400 && ch <= 0x4DBF) || (ch >= 0x20000 && ch <= 0x2A6DF) ||
                (ch >= 0x2A700 && ch <= 0x2B73F) || (ch >= 0x2B740 && ch <= 0x2B81F) ||
            (ch >= 0x2B820 && ch <= 0x2CEAF) || (ch >= 0xF900 && ch <= 0xFAFF) ||
                (ch >= 0x2F800 && ch <= 0x2FA1F);
    }

    public static boolean endsWithPeriod(String str) {
        // Compares the whole string, not its last character. It is true only for "." or the
        // ideographic full stop U+3002, so "end." gives false.
        return ObjectUtils.stringEquals(str, ".") || ObjectUtils.stringEquals(str, "\u3002");
    }

    public static boolean endsWithComma(String str) {
        return ObjectUtils.stringEquals(str, ",") || ObjectUtils.stringEquals(str, "\uff0c");
    }

    public static boolean endsWithColon(String text) {
        return ObjectUtils.stringEquals(text, ":");
    }

    public static boolean containsAnyChar(String str, String lookFor) {
        for (int i = 0, loopTo = str.length(); i < loopTo; i++) {
            // lookFor is compared with one character at a time, so it can match only if it is a
            // single character. "a<b" with "<" is true, while "abc" with "bc" is false.
            if (ObjectUtils.stringEquals(StringAccess.substr(str, i, (1)), lookFor)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSeparatorLine(String str) {
        int sl = str.length();
        String currentc = "";
        String lastc = "";
        // A separator needs at least five characters, all the same and either '-' or '.'. "-----"
        // passes, while "----" and "--.--" fail.
        if (sl < 5) {
            return false;
        }

        for (int i = 0, loopTo = sl; i < loopTo; i++) {
            currentc = (StringAccess.substr(str, i, (1)));
            if (i == 0) {
                if ((!ObjectUtils.stringEquals(currentc, "-") && !ObjectUtils.stringEquals(currentc, "."))) {
                    return false;
                } else {
                    // OK
                }
            } else if (!(ObjectUtils.stringEquals(lastc, currentc))) {
                return false;
            }
            lastc = currentc;
        }

        return true;
    }

    public static boolean isNumber(String str) {
        String lastc = null;
        String currentc = null;
        int sl = str.length();
        for (int i = 0, loopTo = sl; i < loopTo; i++) {
            currentc = (StringAccess.substr(str, i, (1)));
            // A character passes if it is a digit, or a leading '-' in a string longer than one
            // character. "-12" passes, while "-" and "1.5" fail; "" skips the loop and is rejected
            // just after it.
            if ((i == 0 && ObjectUtils.stringEquals(currentc, "-") && sl > 1) || (
                    isDigit(ObjectUtils.toInt(StringAccess.charCodeAt(str, i)) ) &&
                            !ObjectUtils.stringEquals(currentc, " ") && !ObjectUtils.stringEquals(currentc, ",") && !ObjectUtils.stringEquals(currentc, "."))) {
                // OK
            } else {
                return false;
            }
        }

        if ((str.length() == 0)) {
            return false;
        }

        return true;
    }

    public static boolean isValidInteger(String str) {
        boolean result = false;
        String lastChar = StringAccess.substr(str, 0, 1);
        // A leading zero is allowed only for the single digit "0", and the length, sign included,
        // must stay under 12. "0" and "-7" pass, while "07" fails.
        if (isNumber(str) && (!ObjectUtils.stringEquals(lastChar, "0") || (ObjectUtils.stringEquals(lastChar, "0") && str.length() == 1)) && str.length() < 12) {
            result = true;
        }

        return result;
    }

    // XOR with '0' maps '0'..'9' onto 0..9 and every other code onto 10 or more
    public static boolean isDigit(int ch)
    {
        // For example, '9' (0x39) gives 9 and ':' (0x3A) gives 10, the first code past the digits.
        return (ch ^ '0') < 10;
    }

    public static boolean containsHebrew(String value) {
        for( int i = 0, loopTo = value.length(); i < loopTo; i++)
        {
            if (isHebrewChar( ObjectUtils.toInt(StringAccess.charCodeAt(value, i)) ))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean containsDigit(String value) {
        for (int i = 0, loopTo = value.length(); i < loopTo; i++)
        {
            if (isDigit( ObjectUtils.toInt(StringAccess.charCodeAt(value, i)) ))
            {
                return true;
            }
        }

        return false;
    }

    public static String reverse(String str) {
        String reversed = "";

        for (int j = 0, loopTo = str.length(); j < loopTo; j++) {
            // Each character is prepended, so "abc" builds "a", then "ba", then "cba".
            reversed = StringAccess.substr(str, j, (1)) + reversed;
        }

        return reversed;
    }

    public static boolean hasText(String str) {
        return !(ObjectUtils.areEqual(StringUtils.parseValue(str), (null)));
    }

    public static boolean containsAsciiLetter(String value) {
        return asciiLetters.indexOf(value, (null)) > -1;
    }

    public static int indexOfAsciiLetter(String value) {
        return asciiLetters.indexOf(value, (null));
    }

    public static boolean isWhitespaceAt(String str, int index) {
        Object c = StringAccess.charCodeAt(str, index);
        // Codes 9 to 13 (tab through carriage return) and the space count as whitespace; a
        // no-break space does not.
        return (ObjectUtils.toInt(c) > 8 && ObjectUtils.toInt(c) < 14) || ObjectUtils.areEqual(c, 32);
    }

    public static String trimStart(String str) {
        int i = 0;
        int len = str.length();

        // Counts leading whitespace, so "  ab" skips two characters and returns "ab".
        while (( i < len && isWhitespaceAt(str, i) )) {
            i++;
        }

        if (i > 0) {
            return  StringAccess.substr(str, i, (len - i));
        }
        return str;
    }

    public static String trimEnd(String str) {
        int i = 0;
        int len = str.length();
        // Counts trailing whitespace from the end: " ab \t" gives i = 2 and keeps the first 3
        // characters, " ab".
        while ((i < len && isWhitespaceAt(str, len - i - 1))) {
            i += 1;
        }

        if (i > 0) {
            return StringAccess.substr(str, 0, (len - i));
        }

        return str;
    }

    public static String trimString(String str) {
        // String.trim strips every character at or below U+0020, a wider set than isWhitespaceAt.
        // Results on other control characters can therefore differ from trimStart and trimEnd
        // combined.
        str = str.trim();
        return str;
    }

}
