/*
 * Helpers that treat a Java byte as an unsigned value from 0 to 255 for comparison, equality and
 * widening. Parsing goes to PathSource and formatting to NumberFormatter.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.net.core.internal.hashing.ShapePathRenderer;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.common.net.core.internal.util.NumberFormatter;
import com.belvovio.signature.internal.common.net.core.internal.util.PathSource;

@ShapePathRenderer
public final class ByteUtils {
    /**
     * Minimum value of a Byte.
     */
    public static final int MIN_VALUE = 0;
    /**
     * Upper bound of the unsigned range, 255. It is an int because 255 does not fit in a signed
     * byte.
     */
    public static final int MAX_VALUE = 0xFF;

    public static int compare(byte a, byte b) {
        // Masking with 0xFF reads bytes as unsigned: (byte)0x80 is -128 signed but 128 here, so it
        // compares greater than (byte)0x7F.
        if ((a & 0xFF) < (b & 0xFF)) {
            return -1;
        }
        else if ((a & 0xFF) > (b & 0xFF)) {
            return 1;
        }
        return 0;
    }

    public static int compareTo(byte a, Object b) {
        if (b == null) {
            return 1;
        }
        else if (b.getClass() != Byte.class) {
            // Any object that is not a Byte throws; a null argument has already returned 1.
            throw new ArgumentException("Object must be of type Byte");
        }
        byte aVal = Convert2.toByte(b);
        if ((a & 0xFF) < (aVal & 0xFF)) {
            return -1;
        }
        else if ((a & 0xFF) > (aVal & 0xFF)) {
            return 1;
        }
        return 0;
    }

    public static boolean areEqual(byte a, byte b) {
        return (a & 0xFF) == (b & 0xFF);
    }

    public static boolean areEqualTo(byte a, Object b) {
        if (b == null || b.getClass() != Byte.class) {
            return false;
        }
        return (Convert2.toByte(b) & 0xFF) == (a & 0xFF);
    }

    public static int toInt32(byte a) {
		// (byte)-1 widens to 255, not -1.
		return a & 0xFF;
    }

    public static int getTypeCode() {
        return 6;
    }

    public static byte parse(String str) {
        return PathSource.parse(str);
    }

    public static byte parse(String str, int fromBase) {
        return PathSource.parse(str, fromBase);
    }

    public static byte parse(String str, FormatProvider formatProvider) {
        return PathSource.parse(str, formatProvider);
    }

    public static byte parse(String str, int fromBase, FormatProvider formatProvider) {
        return PathSource.parse(str, fromBase, formatProvider);
    }

    public static String toByteString(byte a) {
        // A null format is passed to NumberFormatter together with the current read-only number
        // format.
        return NumberFormatter.format(null, a, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toByteString(byte a, FormatProvider formatProvider) {
        return NumberFormatter.format(null, a, formatProvider);
    }

    public static String toByteString(byte a, String format) {
        return NumberFormatter.format(format, a, NumberFormatInfo.getCurrentReadOnly());
    }

    public static String toByteString(byte a, String format, FormatProvider formatProvider) {
        return NumberFormatter.format(format, a, formatProvider);
    }

    /**
     * Any exception from parse is caught, not just format errors. In that case result[0] is set to
     * 0 and false is returned.
     */
    public static boolean tryParse(String str, int fromBase, FormatProvider provider, byte[] result) {
        try {
            result[0] = parse(str, fromBase, provider);
            return true;
        } catch (Exception ex) {
            result[0] = (byte)0;
            return false;
        }
    }

    /**
     * Uses the current read-only number format as the provider and reports success the same way as
     * the four-argument overload.
     */
    public static boolean tryParse(String str, byte[] result) {
        return tryParse(str,
                7,
                NumberFormatInfo.getCurrentReadOnly(),
                result);
    }
}
