/*
 * Static helpers that convert values to and from text: hex and decimal numbers, colours, packed
 * version numbers, border names, unit conversions, number-format level specs and shape ids. Each
 * method stands alone. The only shared state is the HASH_CHARS trim set used by parseColor and the
 * BORDER_NAMES keyword table used by borderNameToCode. Parsing delegates to NumberParser and
 * StringUtil2, so malformed text is handled however those helpers handle it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorNameTable;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.LineJoiner;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class RtfFormatUtil {
    private static char[] HASH_CHARS = new char[]{'#'};

    private static final KeywordTable BORDER_NAMES = new KeywordTable("top", "bottom", "left", "start", "right", "end", "tl2br", "tr2bl", "insideH", "insideV");

    /**
     * Replaces each character with code 0 through 8 by a placeholder numbered one higher, so char
     * 0 becomes "%1" and char 8 becomes "%9".
     */
    static String escapeControlChars(String str) {
        for (int controlCode = 0; controlCode < 9; controlCode++) {
            str = str.replace(Character.toString((char) controlCode), formatArgPlaceholder(controlCode));
        }
        return str;
    }

    static String formatNumberSpec(NumberFormatAttributes nf) {
        String numberFormat = nf.getNumberFormat();
        int[] digits = nf.getDigitCounts();
        int[] separators = nf.getDigitValues();
        StringBuilder str = new StringBuilder();
        int i = 0;
        int k = 0;
        while (i < numberFormat.length()) {
            ObjectUtil.append(str, formatArgPlaceholder(numberFormat.charAt(i++)));
            ObjectUtil.append(str, ":");
            ObjectUtil.append(str, NumberParser.toDecimalString(digits[k]));
            ObjectUtil.append(str, ":");
            ObjectUtil.append(str, NumberParser.toDecimalString(separators[k]));
            ObjectUtil.append(str, ":");
            // At most one literal character follows each level placeholder.
            if (i < numberFormat.length() && numberFormat.charAt(i) > '\b') {
                str.append(numberFormat.charAt(i));
                i++;
            }
            // k counts placeholders, not characters, so both arrays need one entry per
            // placeholder.
            k++;
        }
        return str.toString();
    }

    private static String formatArgPlaceholder(int p) {
        return StringUtil.format("%{0}", p + 1);
    }

    /**
     * Comma-joins the decimal values and trims the trailing comma, so {1, 20} gives "1,20" and an
     * empty array gives "".
     */
    static String joinIntList(int[] values) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            ObjectUtil.append(str, NumberParser.toDecimalString(values[i]));
            str.append(',');
        }
        if (str.length() > 0)
            str.setLength(str.length() - 1);
        return str.toString();
    }

    /**
     * Always formats exactly four bytes starting at idx; the caller must leave four bytes from
     * idx.
     */
    static String bytesToHex(byte[] buffer, int idx) {
        return StringUtil2.toHexString(buffer, idx, 4, true);
    }

    static String intToString(int value) {
        return NumberParser.toHexString(value);
    }

    static String integerToString(Object value) {
        if (value instanceof Integer)
            return NumberParser.toHexString(((Integer) value).intValue());
        return null;
    }

    static int parseHexValue(String str) {
        return NumberParser.parseHexUnsigned(str);
    }

    static int parseHexInt(String str) {
        return NumberParser.parseHex(str);
    }

    /**
     * Keeps only the last eight hex digits, the most an int holds, so "1FFFFFFFF" parses as
     * "FFFFFFFF".
     */
    static int parseHexTail(String str) {
        if (str.length() > 8)
            str = str.substring(str.length() - 8);
        return NumberParser.parseHex(str);
    }

    /**
     * Decodes the hex and zero-pads or truncates it to exactly ten bytes; a decoded array that is
     * already ten long is returned unchanged.
     */
    static byte[] toFixedBytes(String hex, int length) {
        byte[] left = StringUtil2.hexToBytes(hex);
        if (left.length == 10) {
            return left;
        }
        byte[] src = left;
        left = new byte[10];
        System.arraycopy(src, 0, left, 0, Math.min(10, src.length));
        return left;
    }

    // Writes the hex pairs into the buffer in reverse byte order.
    static void writeHexBytesReversed(String hex, byte[] buffer, int rightEndIdx) {
        // idx starts at the last byte the hex covers: "AABB" with rightEndIdx 4 writes 0xAA to
        // index 5 and 0xBB to index 4. The hex length must be even.
        int idx = rightEndIdx + hex.length() / 2 - 1;
        for (int i = 0; i < hex.length(); i += 2) {
            buffer[idx--] = (byte) NumberParser.parseHex(hex.substring(i, i + 2));
        }
    }

    /**
     * An empty colour gives "auto"; otherwise substring(2) drops the first two characters of the
     * hex ARGB text, which leaves the RGB part when that text has eight digits.
     */
    static String colorToString(Color2 color) {
        if (color.isEmpty())
            return "auto";
        return NumberParser.toHexString(color.getArgb()).substring(2);
    }

    /**
     * Lower-cases the value first. "auto" maps to Color2.AUTO, six hex digits with '#' trimmed
     * become an RGB colour, and anything else is looked up by colour name.
     */
    static Color2 parseColor(String value) {
        String str = value.toLowerCase();
        if ("auto".equals(str))
            return Color2.AUTO;
        String hexColor = StringUtil.trimChars(str, HASH_CHARS);
        if (isHexColor(hexColor))
            return parseHexColor(hexColor);
        return ColorNameTable.fromName(hexColor);
    }

    private static Color2 parseHexColor(String hexColor) {
        int argb = NumberParser.parseHex(hexColor);
        // Only the low 24 bits are used, so "ff8000" gives red 255, green 128 and blue 0.
        int red = argb >> 16 & 0xFF;
        int green = argb >> 8 & 0xFF;
        int blue = argb & 0xFF;
        return new Color2(red, green, blue);
    }

    private static boolean isHexColor(String hexColor) {
        if (hexColor.length() != 6) {
            return false;
        }
        for (int i = 0; i < hexColor.length(); i++) {
            if (!StringUtil2.isHexDigit(hexColor.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The high 16 bits are the major part and the value modulo 65536 is the minor part, so 131077
     * (2 * 65536 + 5) formats as "2.5".
     */
    static String formatVersionNumber(int version) {
        int major = version >> 16;
        int minor = version % 65536;
        return StringUtil.format("{0}.{1}", NumberParser.toDecimalString(major), NumberParser.formatDecimal(minor));
    }

    /**
     * Inverse of formatVersionNumber: "2.5" gives 2 << 16 | 5 = 131077. An empty value gives 0, a
     * missing minor part counts as 0, and parts after the second are ignored.
     */
    static int parseVersionNumber(String value) {
        int version = 0;
        if (StringUtil2.isNotEmpty(value)) {
            String parts[] = StringUtil.split(value, '.');
            int major = NumberParser.parseDecimal(parts[0]);
            int minor = 0;
            if (parts.length > 1) {
                minor = NumberParser.parseDecimal(parts[1]);
            }
            version = major << 16 | minor;
        }
        return version;
    }

    static String bytesToLines(byte[] buffer) {
        return LineJoiner.join(buffer, "\n");
    }

    /**
     * Scans back over trailing digits and dots and parses that suffix, so "Heading12" gives 12. An
     * empty string returns Integer.MIN_VALUE.
     */
    static int parseTrailingNumber(String str) {
        if (!StringUtil2.isNotEmpty(str))
            return Integer.MIN_VALUE;
        int i = str.length() - 1;
        while (i >= 0 && ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || str.charAt(i) == '.'))
            i--;
        return NumberParser.parseSigned(str.substring(i + 1));
    }

    /**
     * An empty value leaves the collection untouched. For theme fonts, the existing entry for key
     * is written back when ValueMapper does not yield a defined theme font.
     */
    static void setParsedValue(PropertyCollection3 collection, int key, String value, boolean theme) {
        if (StringUtil2.isNotEmpty(value)) {
            FontValue fontValue = theme ? FontValue.ofThemeFont(ValueMapper.parseThemeFont(value)) : FontValue.ofName(value);
            if (theme && !fontValue.isThemeDefined())
                fontValue = (FontValue) collection.get(key);
            collection.set(key, fontValue);
        }
    }

    // True when the value is one of the recognised on/off spellings.
    static boolean isBooleanTrue(String value) {
        return "on".equals(value) || "1".equals(value) || "true".equals(value) || "t".equals(value)
                || "off".equals(value) || "0".equals(value) || "false".equals(value) || "f".equals(value);
    }

    /**
     * left/start and right/end share a code. Any name whose index is not 0 through 9 reaches the
     * exception.
     */
    static int borderNameToCode(String name) {
        int index = BORDER_NAMES.indexOf(name);
        switch (index) {
            case 0:
                return 3110;
            case 1:
                return 3130;
            case 2:
            case 3:
                return 3120;
            case 4:
            case 5:
                return 3140;
            case 6:
                return 3150;
            case 7:
                return 3160;
            case 8:
                return 3200;
            case 9:
                return 3210;
        }
        throw new IllegalStateException("Invalid border name.");
    }

    /**
     * Divides by the source factor and multiplies by the target factor, so 1 in unit 2 converted
     * to unit 6 gives 1 / 1.0 * 2.0 = 2.0. Equal codes return the value without validating them.
     */
    static double convertUnits(double value, int srcUnits, int dstUnits) {
        double result = value;
        if (srcUnits != dstUnits) {
            result = value;
            result /= unitToInchFactor(srcUnits);
            result *= unitToInchFactor(dstUnits);
        }
        return result;
    }

    /**
     * Factors are relative to code 2, which has factor 1.0; codes outside 1 through 9 throw.
     */
    private static double unitToInchFactor(int units) {
        switch (units) {
            case 1:
                return 0.08333333333333333D;
            case 2:
                return 1.0D;
            case 3:
                return 0.013888888888888888D;
            case 4:
                return 0.35277777777777775D;
            case 5:
                return 0.035277777777777776D;
            case 6:
                return 2.0D;
            case 7:
                return 20.0D;
            case 8:
                return 100.0D;
            case 9:
                return 12700.0D;
        }
        throw new IllegalStateException("Unsupported units.");
    }

    /**
     * Prefixes "i" for inline shapes or "s" otherwise, so a floating shape with id 1025 gives
     * "_x0000_s1025".
     */
    static String formatShapeId(ShapeBase shape) {
        return StringUtil.format("_x0000_{0}{1}", shape.isInline() ? "i" : "s", NumberParser.formatDecimal(shape
                .getId()));
    }
}
