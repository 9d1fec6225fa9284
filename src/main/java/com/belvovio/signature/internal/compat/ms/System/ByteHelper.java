/*
 * Static helpers that treat a Java byte as an unsigned value from 0 to 255 for comparison and
 * widening, and that pass parsing and formatting on to ByteParser and ByteFormatter. The format
 * methods without a provider use the current culture from CultureHolder. The format methods
 * without a format string pass null as the format.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteParser;

public final class ByteHelper {

    //region public Compare

    public static int compareByte(byte a, Object value) {
        // A null value sorts before any byte, so the byte compares as greater.
        if (value == null) {
            return 1;
        }

        // Only an exact Byte instance is accepted; any other type is rejected before conversion.
        if (value.getClass() != Byte.class) {
            throw new ArgumentException("Object must be of type Byte");
        }

        byte i = Base64Util.toByte(value);

        // Masking with 0xFF compares unsigned values, so (byte)0xFF counts as 255 and is greater
        // than 1, where a signed compare would put it lower.
        if ((a & 0xFF) < (i & 0xFF)) return -1;
        if ((a & 0xFF) > (i & 0xFF)) return 1;
        return 0;
    }
    //endregion

    //region public Conversion
    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    //endregion

    //region Parsing
    public static byte parseByte(String s, FormatProvider provider) {
        return ByteParser.parse(s, provider);
    }

    /**
     * @param _start Starting position
     */
    public static byte parseByteAt(String s, int _start, FormatProvider provider) {
        return ByteParser.parseAt(s, _start, provider);
    }

    //endregion

    //region static public Format
    public static String formatByte(byte b) {
        // A null format asks ByteFormatter for its default format, here with the current culture's
        // conventions.
        return ByteFormatter.format(null, b, CultureHolder.getCurrentCulture());
    }

    public static String formatByteWithProvider(byte b, FormatProvider provider) {
        return ByteFormatter.format(null, b, provider);
    }

    public static String formatByteWithFormat(byte b, String format) {
        return ByteFormatter.format(format, b, CultureHolder.getCurrentCulture());
    }

    public static String formatByteWithFormatAndProvider(byte b, String format, FormatProvider provider) {
        return ByteFormatter.format(format, b, provider);
    }

    //endregion

    //region public TryParse

    /**
     * @param _start Starting position
     */
    public static boolean tryParseByte(String s, int _start, FormatProvider provider, byte[] result) {
        // The one-element result array works as an out parameter; only index 0 is written.
        try {
            result[0] = parseByteAt(s, _start, provider);
            return true;
        } catch (Exception e) {
            // Any exception from parsing is swallowed, and result[0] is set to 0 so the caller
            // never sees a partial value.
            result[0] = 0;
            return false;
        }
    }
//endregion
}
