package com.belvovio.signature.internal.core.graphics.imaging.internal.utils;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Text-escape and character-range helpers: unicode, hex and percent-code
 * decoding plus CJK and Hebrew detection.
 */
public final class TextEscapes {
    /**
     * Returns true when the Unicode code unit is inside the CJK range starting at 0x4E00.
     */
    public static boolean isCjkChar(char ch) {
        // The upper bound is above the largest char value (0xFFFF), so every code unit from 0x4E00
        // upward passes this test.
        return ch >= 19968 && ch <= 195103;
    }

    /**
     * Returns true when the string contains one or more Hebrew script code
     * units in the range 0x0590..0x05FF.
     */
    public static boolean containsHebrew(String value) {
        for (int i = 0; i < value.length(); i++) {
            // The code unit is compared as a number, so a surrogate pair counts as two units and
            // neither falls in the Hebrew range.
            int c = Convert2.toInt32(Character.valueOf(value.charAt(i)));
            if (c >= 1424 && c <= 1535) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each {@code \M+} escape (the marker, one more character and four
     * hex digits) with those bytes decoded in the supplied code page.
     */
    public static String decodeHexSequences(String value, String nativeCodePage) {
        // Each pass replaces the first remaining marker, so the loop ends once no marker is left.
        while (StringFormatter.contains(value, "\\M+")) {
            int start = StringFormatter.indexOf(value, "\\M+", (short) 4);
            // The digits start 4 characters after the marker: 3 for the marker and 1 for the extra
            // character. A marker at index 5 reads its digits from indices 9 to 12.
            String number = StringFormatter.substring(value, start + 4, 4);
            byte[] hexBytes = hexToBytes(number);
            String hexResult = StringFormatter.valueOf(Encoding2.getEncoding(nativeCodePage).decode(hexBytes));
            // The decoded text goes in front of the marker, so the marker is found again after
            // that text and removed.
            String prefix = StringFormatter.insert(value, start, hexResult);
            // 8 characters are removed: 3 for the marker, 1 extra character and 4 hex digits.
            value = StringFormatter.remove(prefix, StringFormatter.indexOf(prefix, "\\M+", (short) 4), 8);
        }
        return value;
    }

    private static byte[] hexToBytes(String hex) {
        int hexLength = hex.length();
        // Each pair of hex digits becomes one byte, so 4 digits give 2 bytes. The input is
        // expected to have an even length.
        byte[] hexBytes = new byte[hexLength / 2];
        for (int i = 0; i < hexLength; i += 2) {
            String num = StringFormatter.substring(hex, i, 2);
            hexBytes[i / 2] = Convert2.toByte(num, 16);
        }
        return hexBytes;
    }

    /**
     * Decodes the known plain and {@code \U+XXXX} unicode escape forms.
     */
    public static String unescapeUnicode(String value) {
        // A null input gives an empty string instead of an exception.
        if (value == null) {
            return StringFormatter.EMPTY;
        }

        value = StringFormatter.replace(StringFormatter.replace(value, "\\U+2205", "∅"), "\\u+2205", "∅");
        value = StringFormatter.replace(value, "\\U+00B1", "±");
        value = StringFormatter.replace(value, "\\u+00B1", "±");
        value = StringFormatter.replace(value, "\\U+00B0", "°");
        value = StringFormatter.replace(value, "\\u+00B0", "°");
        // The lowercase marker is rewritten to uppercase so that the loop below only has to search
        // for one form.
        value = StringFormatter.replace(value, "\\u+", "\\U+");

        while (StringFormatter.contains(value, "\\U+")) {
            int startIndex = StringFormatter.indexOf(value, "\\U+", (short) 4);
            // The 4 characters after the 3-character marker hold the code unit. Four hex digits
            // top out at 0xFFFF, so the char cast keeps the whole value.
            String hexValue = StringFormatter.substring(value, (startIndex + 3), 4);
            int codePoint = IntParser.parse(hexValue, 515);
            String decoded = CharConverter.toString((char) codePoint);
            String newPrefix = StringFormatter.insert(value, startIndex, decoded);
            // 7 characters are removed: 3 for the marker and 4 for the digits. The decoded
            // character stays in front of them.
            value = StringFormatter.remove(newPrefix, StringFormatter.indexOf(newPrefix, "\\U+", (short) 4), 7);
        }

        return value;
    }

    /**
     * Decodes common AutoCAD percent-code escapes into their glyph equivalents.
     */
    public static String unescapePercentCodes(String value) {
        TextBuilder2 replacer = new TextBuilder2(value);
        replacer.replace("%%c", "∅");
        replacer.replace("%%C", "∅");
        replacer.replace("%%d", "°");
        replacer.replace("%%D", "°");
        // This runs after the letter codes, so their text has already been replaced when the
        // triple percent is turned into one percent sign.
        replacer.replace("%%%", "%");
        replacer.replace("%%p", "±");
        replacer.replace("%%P", "±");
        value = replacer.toString();
        // Drop each remaining %% code together with the character after it.
        int idx;
        while ((idx = StringFormatter.indexOf(value, "%%", (short) 4)) >= 0) {
            // Near the end of the string the count is clamped. For "ab%%", idx is 2, so only 2
            // characters are removed.
            int count = MathUtils.min(value.length() - idx, 3);
            value = StringFormatter.remove(value, idx, count);
        }
        return value;
    }

    private TextEscapes() {
    }
}
