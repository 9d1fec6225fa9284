package com.belvovio.signature.internal.numeric.internal.parsing;

import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.s.ms.System.FormatProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;

/**
 * Parser for the UInt16 type.
 */
public final class UInt16Parser {
    /**
     * Parse a string into an UInt16.
     * @param s string to parse
     * @param style parse style
     * @return UInt16 value.
     */
    public static int parseUInt16(String s, int style) {
        return parseUInt16(s, style, null);
    }

    /**
     * Parse a string into an UInt16.
     * @param s string to parse
     * @param style parse style
     * @param provider Format provider
     * @return UInt16 value.
     */
    public static int parseUInt16(String s, int style, FormatProvider provider) {
        // Parsed as a long so values above 65535 are visible before narrowing; 65535 passes, 65536
        // throws OverflowException.
        long value = LongConverter.parse(s, style, provider);
        if (value < 0 || value > 0xFFFFL) {
            throw new OverflowException("Value too large.");
        }
        // Returned as int rather than short so 65535 stays positive instead of wrapping to -1; for
        // values in range the mask leaves them unchanged.
        return (int)(value & 0xFFFFFFFFL);
    }
}
