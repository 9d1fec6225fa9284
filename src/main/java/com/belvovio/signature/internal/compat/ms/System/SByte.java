/*
 * Static helpers that give signed Java bytes .NET SByte behaviour. Comparison accepts only a boxed
 * Byte and orders by subtracting the two values, and the hash mixes the value with a shifted copy
 * of itself. Parsing and formatting pass through to ByteParser and ByteFormatter, while
 * tryParseByte turns any exception into a false return with a zero result.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.numbers.ByteParser;

public final class SByte {

    public static int compareValue(byte self, Object obj) {
        if (obj == null) {
            return 1;
        }

        if (obj.getClass() != Byte.class) {
            throw new ArgumentException("Object must be of type System.SByte");
        }

        // Both operands lie in the byte range, so the int difference cannot overflow; for example,
        // self -3 against 5 gives -8.
        return (int) self - Base64Util.toInt32(obj);
    }

    public static int hashOf(byte self) {
        int temp = (int) self;
        // The int is sign-extended, so negative bytes hash with high bits set; for example, 1
        // gives 1 ^ 256 = 257.
        return temp ^ (temp << 8);
    }

    public static byte parseByte(String value, int styles, FormatProvider onformation) {
        return ByteParser.parse(value, styles, onformation);
    }

    public static String formatByte(byte value, String format, FormatProvider formatProvider) {
        return ByteFormatter.format(format, value, formatProvider);
    }

    public static boolean tryParseByte(String value, int styles, FormatProvider onformation, byte[] result) {
        try {
            result[0] = parseByte(value, styles, onformation);
            return true;
        } catch (Exception e) {
            result[0] = 0;
            return false;
        }
    }

}
