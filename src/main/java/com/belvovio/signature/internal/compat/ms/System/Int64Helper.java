/*
 * Compares, parses and formats 64-bit integers. compare orders its arguments as unsigned values by
 * widening each through toUnsignedBigInteger, whereas compareObject uses ordinary signed order.
 * Parsing goes to Int64Parser and formatting to ByteFormatter, with the current culture when no
 * provider is given.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.compat.internal.calendars.CultureInfo;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.numeric.internal.parsing.Int64Parser;

import java.math.BigInteger;

public final class Int64Helper
{
    public static int compare(long a, long b)
    {
        // Negative inputs count as values above Long.MAX_VALUE here, so compare(-1, 1) returns a
        // positive result.
        return toUnsignedBigInteger(a).compareTo(toUnsignedBigInteger(b));
    }

    public static int compareObject(long int64, Object obj)
    {
        // Null sorts first, returning 1; only a boxed Long is accepted.
        if (obj == null)
        {
            return 1;
        }
        if (obj.getClass() != Long.class)
        {
            throw new ArgumentException("Object must be of type Int64");
        }
        return Long.compare(int64, Base64Util.toLong(obj));
    }

    public static boolean tryParseInt64(String str,
                                        int style,
                                        FormatProvider provider,
                                        long[] result)
    {
        // On failure result[0] is left as it was, and only the two caught exception types become
        // false.
        try
        {
            result[0] = Int64Helper.parseInt64(str, style, provider);
            return true;
        }
        catch (com.belvovio.signature.internal.compat.exceptions.Exception ignored)
        {
            return false;
        }
        catch (OverflowException e)
        {
            return false;
        }
    }

    public static long parseInt64(String str, int style, FormatProvider provider)
    {
        return Int64Parser.parse(str, style, provider);
    }

    public static String formatInt64(long int64, String format)
    {
        return ByteFormatter.formatLong(format, int64, CultureInfo.getCurrentCulture());
    }

    public static String formatInt64(long int64, String format, FormatProvider provider)
    {
        return ByteFormatter.formatLong(format, int64, provider);
    }

    /**
     * Non-negative values pass through; a negative value v becomes 2^63 plus |Long.MIN_VALUE - v|,
     * which is v + 2^64, so -1 gives 2^63 + (2^63 - 1) = 2^64 - 1 and Long.MIN_VALUE gives 2^63.
     * The subtraction cannot overflow because v is negative.
     */
    public static java.math.BigInteger toUnsignedBigInteger(long value)
    {
        java.math.BigInteger b;
        if (value >= 0)
        {
            b = BigInteger.valueOf(value);
        }
        else
        {
            b = BigInteger
                            .valueOf(Long.MAX_VALUE)
                            .add(BigInteger.ONE)
                            .add(BigInteger.valueOf(Long.MIN_VALUE - value).abs());
        }
        return b;
    }
}
