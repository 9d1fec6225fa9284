/*
 * Static character helpers over int code values. Predicates classify spaces, zero-width characters
 * and newlines, and getBreakClass combines them into one of the CLASS_ codes. toCharRef and
 * escapeXml turn characters into uppercase hex references for XML text, while padLeft and
 * sameChars handle padding and char-by-char comparison. The named char constants give the code
 * points these checks test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textutil;

import com.belvovio.signature.internal.html.rendering.RenderedText;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.StringReverser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class CharUtil {
    public static final char NUL = 0;
    /**
     * The CLASS_ values are the codes getBreakClass returns.
     */
    public static final int CLASS_OTHER = 0;
    public static final int CLASS_NEWLINE = 1;
    public static final int CLASS_NULL = 2;
    public static final int CLASS_ORDINARY = 3;
    public static final int CLASS_SPACE = 4;
    public static final char NULL_CHAR = 0;
    public static final char LINE_FEED = '\n';
    public static final char CARRIAGE_RETURN = '\r';
    public static final char TAB = '\t';
    public static final char SPACE = ' ';
    public static final char NO_BREAK_SPACE = 160;
    public static final char NEXT_LINE = 133;
    public static final char ZERO_WIDTH_SPACE = 8203;
    public static final char WORD_JOINER = 8288;
    public static final char ZERO_WIDTH_JOINER = 8205;
    public static final char LEFT_TO_RIGHT_MARK = 8206;
    public static final char NARROW_NO_BREAK_SPACE = 8239;
    public static final char LEFT_TO_RIGHT_EMBEDDING = 8234;
    public static final char RIGHT_TO_LEFT_EMBEDDING = 8235;
    public static final char POP_DIRECTIONAL_FORMAT = 8236;
    public static final char LEFT_TO_RIGHT_OVERRIDE = 8237;
    public static final char RIGHT_TO_LEFT_OVERRIDE = 8238;
    public static final char BYTE_ORDER_MARK = 65279;
    public static final char SOFT_HYPHEN = 173;
    public static final char LINE_SEPARATOR = 8232;
    public static final char PARAGRAPH_SEPARATOR = 8233;
    public static final char WHITE_SQUARE = 9633;
    public static final char IDEOGRAPHIC_SPACE = 12288;
    public static final char OBJECT_REPLACEMENT = 65532;
    public static final char NONCHARACTER = 65535;

    /**
     * Throws, so the class is used only through its static members, and any subclass constructor
     * that calls it fails too.
     */
    protected CharUtil() {
        throw new NotSupportedException2();
    }

    /**
     * Tab, carriage return and space give CLASS_SPACE, line feed gives CLASS_NEWLINE, and 0 gives
     * CLASS_NULL. Carriage return therefore counts as a space here even though isNewline treats it
     * as a newline, and 133 and 8232 fall through to CLASS_ORDINARY.
     */
    public static int getBreakClass(int ch) {
        switch (ch) {
            case 0:
                return 2;
            case 9:
            case 13:
            case 32:
                return 4;
            case 10:
                return 1;
            default:
                // Any other space or no-break space becomes CLASS_OTHER and everything else
                // CLASS_ORDINARY: 160 gives 0, and 'A' gives 3.
                return isAnySpace(ch) ? 0 : 3;
        }
    }

    public static boolean isSpace(int ch) {
        return ch == 32 || isUnicodeSpace(ch);
    }

    public static boolean isZeroWidth(int ch) {
        return ch == 8203 || ch == 8288 || ch == 65279;
    }

    /**
     * The range 8192 to 8203 includes the zero-width space, so 8203 passes both isSpace and
     * isZeroWidth.
     */
    public static boolean isUnicodeSpace(int ch) {
        return (ch >= 8192 && ch <= 8203) || ch == 12288;
    }

    /**
     * Also counts the word joiner and the byte order mark; 12288 is in both this set and
     * isUnicodeSpace.
     */
    public static boolean isNoBreakSpace(int ch) {
        return ch == 160 || ch == 8239 || ch == 12288 || ch == 8288 || ch == 65279;
    }

    /**
     * Only the ASCII space and 160 count; the narrow and ideographic no-break spaces do not.
     */
    public static boolean isSpaceOrNoBreak(int ch) {
        return ch == 32 || ch == 160;
    }

    public static boolean isAnySpace(int ch) {
        return isSpace(ch) || isNoBreakSpace(ch);
    }

    public static boolean isNewline(int ch) {
        return ch == 10 || ch == 13 || ch == 133 || ch == 8232 || ch == 8233;
    }

    /**
     * Builds an uppercase hex reference of 4 digits, or 6 above 65535, zero-padded. Only those low
     * digits are written. For example, 233 gives "&#x00E9;".
     */
    public static String toCharRef(int ch) {
        TextBuilder2 sb = new TextBuilder2();
        int digits = 4;
        if (ch > 65535) {
            digits = 6;
        }
        int val = ch;
        // hex digits are collected least significant first
        for (int i = 0; i < digits; i++) {
            // Adding 48 yields '0' to '9', and digit - 10 + 65 yields 'A' to 'F'.
            int digit = val & 15;
            char hexDigit;
            if (digit < 10) {
                hexDigit = (char) (digit + 48);
            } else {
                hexDigit = (char) ((digit - 10) + 65);
            }
            sb.append(hexDigit);
            val >>= 4;
        }
        // Reversing puts the most significant digit first: for 233 the nibbles 9, E, 0, 0 give
        // '9E00', which reverses to '00E9'.
        return StringHelper.concat(new String[]{"&#x", StringReverser.INSTANCE.reverse(sb.toString()), ";"});
    }

    /**
     * Null gives an empty string. Every UTF-16 unit below 32 or from 127 up becomes a reference,
     * including tab and newline. Quotes pass through unchanged. For example, "<é" gives
     * "&lt;&#x00E9;".
     */
    public static String escapeXml(String text) {
        TextBuilder2 result = new TextBuilder2();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // A char never exceeds 65535, so each reference here has four digits and a
                // surrogate pair becomes two references.
                if (ch < 32 || ch >= 127) {
                    result.append(toCharRef(ch));
                } else if (ch == '<') {
                    result.append("&lt;");
                } else if (ch == '>') {
                    result.append("&gt;");
                } else if (ch == '&') {
                    result.append("&amp;");
                } else {
                    result.append(ch);
                }
            }
        }
        return result.toString();
    }

    /**
     * Adds pad until the length reaches len and never truncates: padLeft("7", 3, '0') gives "007",
     * and a longer s comes back unchanged. s must be non-null.
     */
    public static String padLeft(String s, int len, char pad) {
        TextBuilder2 result = new TextBuilder2();
        int i = s.length();
        while (i < len) {
            result.append(pad);
            i++;
        }
        result.append(s);
        return result.toString();
    }

    /**
     * Unequal lengths return false before any character is read; otherwise chars are compared one
     * position at a time.
     */
    public static boolean sameChars(RenderedText s1, RenderedText s2) {
        if (s1.getLength() != s2.getLength()) {
            return false;
        }
        int l = s1.getLength();
        for (int i = 0; i < l; i++) {
            if (s1.getCharAt(i) != s2.getCharAt(i)) {
                return false;
            }
        }
        return true;
    }
}
