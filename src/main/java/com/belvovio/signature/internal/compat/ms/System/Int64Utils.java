/*
 * Wraps comparison, equality, hashing, parsing and formatting of long values. Parsing goes to
 * Int64Parser and formatting to ByteFormatter, and overloads without a provider use the current
 * culture's provider. tryParse calls parse and turns the library's own exception into a false
 * result instead of throwing.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.compat.internal.parsing.Int64Parser;

public final class Int64Utils
{
    public static int compare(long l, Object value)
    {
        // A null value sorts below every long, so the result is 1.
        if (value == null)
        {
            return 1;
        }

        // The value's class must be exactly Long, so a boxed Integer with the same number throws
        // instead of comparing.
        if (value.getClass() != Long.class)
        {
            throw new ArgumentException("Object must be of type Int64");
        }

        long target = Base64Util.toLong(value);
        if (l < target)
        {
            return -1;
        }
        else if (l > target)
        {
            return 1;
        }
        return 0;

    }

    public static boolean isEqual(long l, Object obj)
    {
        // Unlike compare, this returns false rather than throwing for null or non-Long objects.
        return obj != null && obj.getClass() == Long.class && Base64Util.toLong(obj) == l;
    }

    public static int hash(long l)
    {
        // XORs the low and high 32-bit halves; for example, 1L << 32 gives 0 ^ 1 = 1.
        return (int)l ^ (int)(l >> 32);
    }

    public static boolean tryParse(String s, final int style, FormatProvider provider, long[] value)
    {
        try
        {
            // The caller's array needs at least one slot. On failure, value[0] keeps its old
            // content, and exceptions outside the library's Exception type still propagate.
            value[0] = parse(s, style, provider);
            return true;
        }
        catch (com.belvovio.signature.internal.compat.exceptions.Exception e)
        {
            return false;
        }
    }

    public static boolean tryParse(String s, long[] value)
    {
        // Uses the fixed style 7 with the current culture's provider.
        return tryParse(s, 7, CultureHolder.getCurrentProvider(), value);
    }

    public static long parse(String s)
    {
        return Int64Parser.parse(s);
    }

    public static long parse(String s, final int style)
    {
        return Int64Parser.parse(s, style);
    }

    public static long parse(String s, final int style, FormatProvider provider)
    {
        return Int64Parser.parse(s, style, provider);
    }

    public static String format(long l)
    {
        return ByteFormatter.format(null, l, CultureHolder.getCurrentProvider());
    }

    public static String format(long l, FormatProvider provider)
    {
        return ByteFormatter.format(null, l, provider);
    }

    public static String format(long l, String format)
    {
        return ByteFormatter.format(format, l, CultureHolder.getCurrentProvider());
    }

    public static String format(long l, String format, FormatProvider provider)
    {
        return ByteFormatter.format(format, l, provider);
    }
}
